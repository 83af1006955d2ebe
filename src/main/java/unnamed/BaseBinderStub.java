/*
 * Base for binder services. It registers itself under a descriptor, checks each incoming call and
 * hands the call to a subclass's handleTransaction.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BaseBinderStub extends Binder implements IInterface {
    public BaseBinderStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean enforce = false;
        // 16777215 is Binder's last user call code, so larger codes are system transactions that
        // Binder handles first. They reach handleTransaction only if Binder declines them. User
        // codes must carry the matching interface token, or enforceInterface throws.
        if (code > 16777215) {
            enforce = super.onTransact(code, data, reply, flags);
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        if (enforce) {
            return true;
        }
        return handleTransaction(code, data, reply, flags);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public abstract boolean handleTransaction(int code, Parcel dataPacket, Parcel responsePacket, int flags) throws RemoteException;
}
