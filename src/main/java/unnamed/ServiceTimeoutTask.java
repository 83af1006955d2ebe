/*
 * A Runnable that, when run, logs a warning under the tag "EnhancedIntentService" naming the
 * intent's action, then calls stop() on the stored ServiceStopper. Both references are fixed at
 * construction.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

public final class ServiceTimeoutTask implements Runnable {
    public final ServiceStopper stopCallback;
    public final Intent intent;

    @Override
    public final void run() {
        ServiceStopper stopper = this.stopCallback;
        String action = intent.getAction();
        // 61 is the length of the fixed text, so the capacity fits the whole message; a null
        // action prints as "null".
        Log.w("EnhancedIntentService", new StringBuilder((String.valueOf(action).length() + 61)).append("Service took too long to process intent: ").append(action).append(" App may get closed.").toString());
        stopper.stop();
    }

    public ServiceTimeoutTask(ServiceStopper stopCallback, Intent intent) {
        this.stopCallback = stopCallback;
        this.intent = intent;
    }
}
