/*
 * Callable that waits for the measurement runtime to be ready, then reads the stored app instance
 * id keyed by the metadata's d field.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzn;

import java.util.concurrent.Callable;

public final class AppInstanceIdTask implements Callable {
    public final BaseService service;

    public final zzn metadata;

    public AppInstanceIdTask(BaseService service, zzn metadata) {
        this.service = service;
        this.metadata = metadata;
    }

    @Override
    public final Object call() throws Exception {
        // Must run first, so the store read below sees a prepared runtime.
        BaseService.getRuntime(this.service).ensureReady();
        return BaseService.getRuntime(this.service).getStore().getAppInstanceId(metadata.d);
    }
}
