/*
 * Binder stub base for the polygon delegate interface.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class PolygonDelegateStub extends BinderStub implements PolygonDelegate {
    /**
     * Returns null for a null binder, the local object if it implements PolygonDelegate, and
     * otherwise a PolygonDelegateProxy wrapping the binder.
     */
    public static PolygonDelegate asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolygonDelegate");
        return localInterface instanceof PolygonDelegate ? (PolygonDelegate) localInterface : new PolygonDelegateProxy(iBinder);
    }

    protected PolygonDelegateStub() {
        super(null);
    }
}
