/*
 * Client-side proxy for a remote advertising-ID binder service. Each method builds a request
 * parcel with the inherited helper and sends it under a fixed transaction code. It then reads one
 * value from the reply and recycles the reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdProxy extends RemoteProxy implements AdvertisingIdService {
    public AdvertisingIdProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final String getId() throws RemoteException {
        Parcel requestParcel = newRequestParcel();
        // Transaction code 1. The string is read before recycle, because a recycled parcel may be
        // handed out again.
        Parcel replyParcel = transactAndReceive(1, requestParcel);
        String result = replyParcel.readString();
        replyParcel.recycle();
        return result;
    }

    @Override
    public final boolean isLimitAdTrackingEnabled(boolean adTrackingLimited) throws RemoteException {
        Parcel requestParcel = newRequestParcel();
        // the argument is not forwarded; the request always carries true
        ParcelUtils.writeBoolean(requestParcel, true);
        // Transaction code 2. As with getId, the boolean is read before the reply is recycled.
        Parcel replyParcel = transactAndReceive(2, requestParcel);
        boolean result = ParcelUtils.readBoolean(replyParcel);
        replyParcel.recycle();
        return result;
    }
}
