/*
 * Binder interface giving an integer version and comparing itself with another instance.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteVersionCheck extends IInterface {
    int getVersion() throws RemoteException;

    boolean isSameService(RemoteVersionCheck other) throws RemoteException;
}
