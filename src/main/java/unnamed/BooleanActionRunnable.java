/*
 * Defers one call: when run, it gets the target of the stored RefreshController and passes the
 * stored flag to its applyState.
 */
package unnamed;

public final class BooleanActionRunnable implements Runnable {
    public final boolean           enabled;
    public final RefreshController source;

    public BooleanActionRunnable(RefreshController source, boolean enabled) {
        this.source  = source;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        RefreshController.getTarget(this.source).applyState(enabled);
    }
}
