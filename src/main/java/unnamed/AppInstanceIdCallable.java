/*
 * Callable that looks up the stored record for the given app info and returns its app instance id;
 * when no record is found it logs a warning and returns null instead.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzn;

import java.util.concurrent.Callable;

public final class AppInstanceIdCallable implements Callable {
    public final zzn appInfo;
    public final RequestConfig owner;

    public AppInstanceIdCallable(RequestConfig owner, zzn appInfo) {
        this.owner = owner;
        this.appInfo = appInfo;
    }

    @Override
    public final Object call() throws Exception {
        // The lookup goes through a static helper on RequestConfig that takes the owning config
        // and the app info.
        AppRecord record = RequestConfig.findAppRecord(this.owner, this.appInfo);
        if (record == null) {
            this.owner.getLog().warn().logMessage("App info was null when attempting to get app instance id");
            return null;
        } else {
            return record.getAppInstanceId();
        }
    }
}
