/*
 * Runnable that carries an AppSessionManager and a Bundle, so that
 * AppSessionManager.dispatchBundle runs later on whatever thread executes it.
 */
package unnamed;

import android.os.Bundle;

public final class BundleDispatchTask implements Runnable {
    public final Bundle bundle;
    public final AppSessionManager asm;

    public BundleDispatchTask(AppSessionManager asm, Bundle bundle) {
        this.asm = asm;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        AppSessionManager.dispatchBundle(this.asm, this.bundle);
    }
}
