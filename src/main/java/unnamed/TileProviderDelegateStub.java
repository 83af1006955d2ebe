/*
 * Binder stub base for the tile-provider delegate. asInterface returns null for a null binder, and
 * the in-process implementation when one is registered under the ITileProviderDelegate descriptor.
 * Otherwise it returns a TileProviderDelegateProxy that forwards calls over the binder.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class TileProviderDelegateStub extends BinderStub implements TileProviderDelegate {
  protected TileProviderDelegateStub() {
    super(null);
  }

  public static TileProviderDelegate asInterface(IBinder iBinder) {
    if (iBinder == null) {
      return null;
    } else {
      IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
      if (iInterface instanceof TileProviderDelegate) {
        return (TileProviderDelegate)iInterface;
      }
    }
    return new TileProviderDelegateProxy(iBinder);
  }
}
