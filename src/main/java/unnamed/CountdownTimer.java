package unnamed;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Calls a listener on the main thread every period until cancelled. Starting again cancels the
 * running ticks first.
 */
public class CountdownTimer {

    public Disposable disposable;

    /**
     * The first tick comes one period after the start; onTick gets the milliseconds elapsed.
     */
    public void start(final long periodMillis, final OnTickListener listener) {
        cancel();
        disposable = Observable.interval(periodMillis, periodMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> listener.onTick((tick + 1) * periodMillis));
    }

    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Null before the first start; disposed once cancelled.
     */
    public Disposable getDisposable() {
        return disposable;
    }

    public interface OnTickListener {

        void onTick(long elapsedMillis);
    }
}
