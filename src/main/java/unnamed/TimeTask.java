/*
 * Holds an owner and timestamp, and hands both to TimeHandler.onTime when run.
 */
package unnamed;

public final class TimeTask implements Runnable {
    public final long timestamp;
    public final TimeHandler owner;

    public TimeTask(TimeHandler owner, long timestamp) {
        this.owner = owner;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        TimeHandler.onTime(this.owner, this.timestamp);
    }
}
