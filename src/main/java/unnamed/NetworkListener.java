package unnamed;

import com.valvatro.minisoeshop.receiver.NetworkType;

/**
 * Told by NetStateChangeReceiver about connectivity changes: onRefresh when the network is gone,
 * onNetworkStateChanged otherwise.
 */
public interface NetworkListener {

    void onNetworkStateChanged(NetworkType networkType);

    void onRefresh();
}
