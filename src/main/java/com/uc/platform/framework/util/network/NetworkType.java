/*
 * Lists network connection kinds, each paired with an integer status code ranging from -1 for
 * unknown to 5 for 5G.
 */
package com.uc.platform.framework.util.network;

public enum NetworkType {
    /**
     * 网络未知状态
     */
    NETWORK_UNKNOWN,

    /**
     * 无网络
     */
    NETWORK_NO,

    /**
     * WIFI
     */
    NETWORK_WIFI,

    /**
     * 2G网络
     */
    NETWORK_2G,

    /**
     * 3G网络
     */
    NETWORK_3G,

    /**
     * 4G网络
     */
    NETWORK_4G,

    /**
     * 5G网络
     */
    NETWORK_5G;

    static {
        // An enum's static block runs after all its constants exist, so each constant's code can
        // be assigned here. For example, NETWORK_WIFI gets 1.
        NETWORK_UNKNOWN.statusCode = -1;
        NETWORK_NO.statusCode = 0;
        NETWORK_WIFI.statusCode = 1;
        NETWORK_2G.statusCode = 2;
        NETWORK_3G.statusCode = 3;
        NETWORK_4G.statusCode = 4;
        NETWORK_5G.statusCode = 5;
    }

    private int statusCode;

    public int getStatusCode() {
        return statusCode;
    }
}
