/*
 * Runnable that runs a Callable and settles a TaskCompletionSource with either its result or the
 * exception it throws.
 */
package unnamed;

import java.util.concurrent.Callable;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class CallableTask implements Runnable {
    public final Callable callable;
    public final TaskCompletionSource taskSource;

    public CallableTask(TaskCompletionSource source, Callable task) {
        taskSource = source;
        callable = task;
    }

    @Override
    public final void run() {
        try {
            // Only Exception is caught. An Error escapes run and leaves the task unsettled.
            taskSource.setResult(this.callable.call());
        } catch (Exception exception) {
            taskSource.setException(exception);
        }
    }
}
