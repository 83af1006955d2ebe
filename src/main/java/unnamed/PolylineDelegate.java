/*
 * Abstract binder base for polyline delegates. asInterface returns an implementation in the same
 * process directly, wraps a remote binder in PolylineProxy, and maps null to null.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class PolylineDelegate extends BinderStub implements PolylineInterface {
    public static PolylineInterface asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolylineDelegate");
        if (localInterface instanceof PolylineInterface) {
            return (PolylineInterface) localInterface;
        }
        return new PolylineProxy(iBinder);
    }

    protected PolylineDelegate() {
        super(null);
    }
}
