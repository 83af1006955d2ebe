package unnamed;

/**
 * Policy-check state of the home page loads (not the event bus: events go through
 * org.greenrobot.eventbus.EventBus). Each load marks its policy as unchecked when it starts and
 * calls finishCheck when all its answers are in.
 */
public class EventBus {

    public static EventBus instance;

    /**
     * Loads whose policy check has started and not yet finished.
     */
    public int runningChecks;

    /**
     * True once a load has finished its check in this process.
     */
    public boolean checkedOnce;

    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    /**
     * false starts the check of a new load; true ends it, as finishCheck does.
     */
    public void setPolicyChecked(boolean checked) {
        if (checked) {
            finishCheck();
        } else {
            runningChecks++;
        }
    }

    /**
     * True while an earlier load is still running, so its popups are already on the way.
     */
    public boolean isRequestBlocked() {
        return runningChecks > 1;
    }

    /**
     * True until the first check of the process has finished: the agreement dialog may still
     * come, so no upgrade popup is requested next to it.
     */
    public boolean isPolicyDialogPending() {
        return !checkedOnce;
    }

    public void finishCheck() {
        if (runningChecks > 0) {
            runningChecks--;
        }
        checkedOnce = true;
    }
}
