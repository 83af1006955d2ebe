package unnamed;

import android.app.Activity;
import android.content.Context;

import com.valvatro.minisoeshop.receiver.NetworkType;

/**
 * Checks made before touching a screen or the network.
 */
public class ActivityUtil {

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        return context != null && NetworkUtils.getNetworkType(context) != NetworkType.NETWORK_NO;
    }

    /**
     * False for a null context or an activity that is finishing or destroyed.
     */
    public static boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
