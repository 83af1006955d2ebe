/*
 * Base for binder proxies: holds the remote binder and its interface descriptor, builds request
 * parcels stamped with that descriptor, and sends them as one-way transactions.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy2 implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public RemoteProxy2(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    public final Parcel obtainData() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    /**
     * The parcel is recycled even if transact throws, so callers must not use it afterwards. No
     * reply parcel is read.
     */
    public final void transactOneWay(int code, Parcel parcel) throws RemoteException {
        try {
            // caller's transaction code, flag 1 = one-way call
            this.remote.transact(code, parcel, null, 1);
        } finally {
            parcel.recycle();
        }
    }
}
