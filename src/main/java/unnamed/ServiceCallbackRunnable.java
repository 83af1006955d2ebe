/*
 * Runnable that hands a callback to its owning ServiceRuntime through a static helper, then calls
 * finishCallback on that runtime, in that order.
 */
package unnamed;

public final class ServiceCallbackRunnable implements Runnable {
    public final ServiceRuntime owner;
    public final ServiceCallback callback;

    public ServiceCallbackRunnable(ServiceRuntime owner, ServiceCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ServiceRuntime.applyCallback(owner, callback);
        owner.finishCallback();
    }
}
