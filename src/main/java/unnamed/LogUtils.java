/*
 * Sends debug and error lines to Android's log only while the JVM system property app.debug reads
 * true, which is checked on every call. The one-argument forms use the LogUtils tag.
 */
package unnamed;

import android.util.Log;

/**
 * Debug logging, switched on by the system property "app.debug".
 */
public class LogUtils {
    public static final String TAG = "LogUtils";

    public static boolean isDebug() {
        return Boolean.getBoolean("app.debug");
    }

    public static void log(String message) {
        log(TAG, message);
    }

    public static void log(String tag, String message) {
        if (isDebug()) {
            // String.valueOf turns a null message into the text "null".
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void error(String message) {
        error(TAG, message);
    }

    public static void error(String tag, String message) {
        if (isDebug()) {
            Log.e(tag, String.valueOf(message));
        }
    }
}
