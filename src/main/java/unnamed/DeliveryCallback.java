/*
 * Binder interface with one call that delivers a zze payload along with ClientCallbacks.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.clearcut.zze;

public interface DeliveryCallback extends IInterface {
    void deliverResult(ClientCallbacks clientCallbacks, zze payload) throws RemoteException;
}
