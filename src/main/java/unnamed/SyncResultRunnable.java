/*
 * Reads the data stored for the session's app id and hands it to a waiting thread through a shared
 * AtomicReference, which also serves as the lock.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class SyncResultRunnable implements Runnable {

    public final AppSessionManager    source;

    public final AtomicReference   resultRef;

    public SyncResultRunnable(AppSessionManager source, AtomicReference atomicReference) {
        this.source    = source;
        this.resultRef = atomicReference;
    }

    @Override
    public final void run() {
        // The value is set while holding the reference's lock, so a thread waiting on it must hold
        // the same lock to be woken.
        synchronized (resultRef) {
            try {
                resultRef.set(source.getDataStore()
                                      .read(
                                              source
                                                      .getIdentity()
                                                      .getAppId()
                                      ));
            } finally {
                // Runs in finally, so a waiter wakes even if the read throws and finds the
                // reference unchanged; notify wakes only one waiter.
                resultRef.notify();
            }
        }
    }
}
