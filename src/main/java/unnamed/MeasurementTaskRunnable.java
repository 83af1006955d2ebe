/*
 * Runs one task on the worker of a BaseService: prepare is called first, then process with the
 * stored zzq and zzn.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzn;
import com.google.android.gms.measurement.internal.zzq;

public final class MeasurementTaskRunnable implements Runnable {

    public final BaseService service;

    public final zzq request;

    public final zzn listener;

    public MeasurementTaskRunnable(BaseService service, zzq request, zzn listener) {
        this.service  = service;
        this.request  = request;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The worker is looked up again for each call, and process runs only after prepare
        // returns.
        BaseService.getWorker(service)
                          .prepare();
        BaseService.getWorker(service)
                          .process(
                                  request,
                                  listener
                          );
    }
}
