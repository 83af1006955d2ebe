/*
 * Lifecycle listener that, when applied, calls onStart on the host's delegate and ignores the
 * event it is given; getState always reports 4.
 */
package unnamed;

/**
 * Listener that starts the host's delegate.
 */
public final class StartCallback implements LifecycleHost.LifecycleListener {

    public final LifecycleHost service;

    public StartCallback(LifecycleHost service) {
        this.service = service;
    }

    @Override
    public final void apply(LifecycleEvent e) {
        LifecycleHost.readDelegate(service).onStart();
    }

    @Override
    public final int getState() {
        return 4;
    }
}
