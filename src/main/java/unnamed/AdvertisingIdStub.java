/*
 * Turns a binder for the advertising ID service into that interface: the in-process object is
 * returned directly when the binder already is one, a remote binder is wrapped in
 * AdvertisingIdProxy, and a null binder yields null.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdvertisingIdStub extends BinderStub implements AdvertisingIdService {

    public static AdvertisingIdService asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        if (iInterface instanceof AdvertisingIdService) {
            return (AdvertisingIdService)iInterface;
        }
        return new AdvertisingIdProxy(iBinder);
    }
}
