/*
 * Holds the host app key, set once by the constructor; Bridge.init reads it.
 */
package com.uc.channelsdk.base.export;

/**
 * The channel SDK's settings, given by the host app when the SDK starts.
 */
public class SDKConfig {

    private final String appKey;

    public SDKConfig(String appKey) {
        this.appKey = appKey;
    }

    /**
     * The host app's key, sent as app_key/appKey in stats and server requests.
     */
    public String getAppKey() {
        return appKey;
    }
}
