/*
 * A BaseRequest on a ResultStore that reports itself unavailable. readPayload first checks that it
 * runs on a worker thread, then that the runtime is ready.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Size;
import androidx.annotation.WorkerThread;

import com.google.android.gms.measurement.internal.zzai;

public final class PayloadReader extends BaseRequest {
    public PayloadReader(ResultStore store) {
        super(store);
    }

    @Override
    public final boolean isAvailable() {
        return false;
    }

    @WorkerThread
    public final byte[] readPayload(@NonNull zzai event, @Size(min = 1L) String str) {
        checkOnWorkerThread();
        runtime.checkReady();
        throw null;
    }
}
