/*
 * Passes connectivity changes on to a list of listeners held by one shared receiver instance.
 * register and unregister attach that single instance to a Context for CONNECTIVITY_ACTION.
 * addListener and removeListener edit its list, ignoring null, and addListener also ignores
 * duplicates. For each matching broadcast, onReceive asks NetworkUtils for the current network
 * type and notifyNetworkChanged sends it to every listener. Android's unregisterReceiver throws if
 * the receiver is not registered, so unregister must follow a register on the same Context.
 */
package com.valvatro.minisoeshop.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import unnamed.NetworkListener;
import unnamed.NetworkUtils;

public class NetStateChangeReceiver extends BroadcastReceiver {

    public List<NetworkListener> listeners = new ArrayList<>();

    /**
     * 网络连接监听
     */
    public static void addListener(NetworkListener listener) {
        if (listener == null) {
            return;
        }
        // The contains check keeps a listener from being added, and so notified, more than once.
        if (!SingletonHolder.getInstance().listeners.contains(listener)) {
            SingletonHolder.getInstance().listeners.add(listener);
        }
    }

    /**
     * 注册网络连接变换监听
     */
    public static void register(@NonNull Context context) {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(SingletonHolder.getInstance(), intentFilter);
    }

    /**
     * 移出网络连接监听
     */
    public static void removeListener(NetworkListener listener) {
        if (listener == null) {
            return;
        }
        if (SingletonHolder.getInstance().listeners == null) {
            return;
        }
        SingletonHolder.getInstance().listeners.remove(listener);
    }

    /**
     * 反注册网络连接监听
     */
    public static void unregister(@NonNull Context context) {
        context.unregisterReceiver(SingletonHolder.getInstance());
    }

    /**
     * 通知网络连接变换
     */
    public final void notifyNetworkChanged(NetworkType networkType) {
        // With no network, listeners get onRefresh; any other type goes to onNetworkStateChanged
        // along with that type.
        if (networkType == NetworkType.NETWORK_NO) {
            for (NetworkListener l : listeners) {
                l.onRefresh();
            }
        } else {
            for (NetworkListener l : listeners) {
                l.onNetworkStateChanged(networkType);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is checked again even though the filter matches only this action, so other
        // intents delivered here do nothing.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            notifyNetworkChanged(NetworkUtils.getNetworkType(context));
        }
    }

    /**
     * Holds the one receiver instance that every static method uses; it is created when this
     * holder class is first loaded.
     */
    public static class SingletonHolder {
        public static final NetStateChangeReceiver INSTANCE = new NetStateChangeReceiver();

        public static NetStateChangeReceiver getInstance() {
            return INSTANCE;
        }
    }
}
