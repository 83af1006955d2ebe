/*
 * Maps the active connection to a NetworkType: no active network or a disconnected one gives
 * NETWORK_NO, Wi-Fi and mobile get their own values, and any other connected type gives
 * NETWORK_UNKNOWN.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valvatro.minisoeshop.receiver.NetworkType;

/**
 * 网络状态工具
 */
public class NetworkUtils {

    /**
     * The kind of the active connection; NETWORK_NO when there is none or it is not connected.
     */
    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager counts as no active network, so the method returns NETWORK_NO
        // instead of throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NETWORK_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.NETWORK_MOBILE;
        }
        return NetworkType.NETWORK_UNKNOWN;
    }
}
