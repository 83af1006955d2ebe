/*
 * Deferred job that holds a manager and two measurement values. When run, it calls connect and
 * then handleEvent on the service taken from the manager.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzn;
import com.google.android.gms.measurement.internal.zzq;

public final class ExecuteTaskRunnable implements Runnable {
    public final MeasurementManager measurementManager;
    public final zzq conditionalProperty;
    public final zzn metadata;

    public ExecuteTaskRunnable(MeasurementManager manager, zzq conditional, zzn meta) {
        measurementManager = manager;
        conditionalProperty = conditional;
        metadata = meta;
    }

    @Override
    public final void run() {
        // connect runs before handleEvent on the same thread, and the service is looked up afresh
        // for each of the two calls.
        MeasurementManager.getService(measurementManager).connect();
        MeasurementManager.getService(measurementManager).handleEvent(conditionalProperty, metadata);
    }
}
