/*
 * Receives each event's origin, name, parameters and timestamp on a worker thread.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.WorkerThread;

public interface EventListener {

    @WorkerThread
    void onEvent(String origin, String name, Bundle params, long timestamp);

}
