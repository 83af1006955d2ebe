package com.valvatro.minisoeshop.receiver;

/**
 * Connection kinds reported by NetworkUtils.getNetworkType; NETWORK_NO means offline.
 */
public enum NetworkType {
    NETWORK_WIFI,
    NETWORK_MOBILE,
    NETWORK_UNKNOWN,
    NETWORK_NO
}
