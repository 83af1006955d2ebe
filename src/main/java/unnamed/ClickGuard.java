package unnamed;

import android.os.SystemClock;

/**
 * Drops repeated taps.
 */
public class ClickGuard {
    public static final long MIN_INTERVAL = 500;
    public static long lastClickTime;

    /**
     * True when the previous accepted click was less than 500 ms ago.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
