/*
 * Binder interface for registering a ResultCallback, where each call can fail with
 * RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteCallbackInterface extends IInterface {
    void registerCallback(ResultCallback cb) throws RemoteException;
}
