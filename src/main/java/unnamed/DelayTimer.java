package unnamed;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Runs a callback once on the main thread after a delay. Scheduling again replaces the pending
 * callback.
 */
public class DelayTimer {

    public Disposable disposable;

    public void schedule(final long delayMillis, final TimerCallback callback) {
        cancel();
        disposable = Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> callback.onFinish(delayMillis));
    }

    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public interface TimerCallback {

        void onFinish(long delayMillis);
    }
}
