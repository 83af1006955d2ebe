/*
 * Fetches the app instance id from a remote measurement service and always reports the outcome to
 * a callback. run gets the service through ServiceConnectionHelper and asks it for the id with the
 * metadata. A non-null id is stored in the event manager and in the persisted settings before
 * success is reported. Whatever happens, the finally block delivers the result through the
 * dispatcher.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzn;

public final class AppInstanceIdRunnable implements Runnable {
    public final zzn metadata;
    public final ResultCallback callback;
    public final ServiceConnectionHelper service;

    public AppInstanceIdRunnable(ServiceConnectionHelper service, zzn metadata, ResultCallback callback) {
        this.service = service;
        this.metadata = metadata;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String imsg = null;
        try {
            try {
                IAppMeasurementService appMeasurementService = ServiceConnectionHelper.getService(this.service);
                // With no service the method logs and returns, skipping the success report.
                if (appMeasurementService == null) {
                    this.service.getLog().error().log("Failed to get app instance id");

                    return;
                }
                imsg = appMeasurementService.getAppInstanceId(metadata);
                if (imsg != null) {
                    service.getEventManager().setAppInstanceId(imsg);
                    service.getSettings().appInstanceId.set(imsg);
                }
                // Runs after any call that did not throw, even when the returned id was null.
                ServiceConnectionHelper.onRemoteCallSucceeded(this.service);
                return;
            } catch (RemoteException remoteException) {
                this.service.getLog().error().log("Failed to get app instance id", remoteException);
                return;
            }
        } finally {
            // the callback always receives the id, null when it could not be read
            this.service.getDispatcher().sendString(this.callback, imsg);
        }
    }

}
