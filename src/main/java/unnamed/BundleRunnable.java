/*
 * Defers a Bundle hand-off: when run, it passes its stored manager and bundle to the static
 * AppSessionManager.applyBundle.
 */
package unnamed;

import android.os.Bundle;

public final class BundleRunnable implements Runnable {
    public final Bundle bundle;
    public final AppSessionManager manager;

    public BundleRunnable(AppSessionManager appSessionManager, Bundle bundle) {
        this.manager = appSessionManager;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        AppSessionManager.applyBundle(this.manager, this.bundle);
    }
}
