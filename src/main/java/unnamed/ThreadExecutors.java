/*
 * Holds two shared executors. MainThreadExecutor posts each command to a Handler on the main
 * looper, so commands run later on the main thread in posting order, even when execute is called
 * from that thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public final class ThreadExecutors {

  public static final Executor mainThreadExecutor = new MainThreadExecutor();
  public static final Executor backgroundExecutor = new BackgroundExecutor();

  public static final class MainThreadExecutor implements Executor {
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void execute(@NonNull Runnable command) {
      handler.post(command);
    }
  }

}
