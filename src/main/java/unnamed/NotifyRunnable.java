/*
 * Runnable that passes the pending event's payload to the dispatcher; the payload is read when run
 * executes, not at construction.
 */
package unnamed;

public final class NotifyRunnable implements Runnable {
    public final EventDispatcher dispatcher;
    public final PendingEvent event;

    public NotifyRunnable(EventDispatcher eventDispatcher, PendingEvent pendingEvent) {
        this.dispatcher = eventDispatcher;
        this.event = pendingEvent;
    }

    @Override
    public final void run() {
        this.dispatcher.dispatch(this.event.payload);
    }
}
