/*
 * Lazily created singleton that reports the network type stored under "net" in a shared attribute
 * map.
 */
package com.efs.sdk.base.cache;

import android.content.Context;

import com.efs.sdk.base.core.global.SdkGlobals;

public final class NetworkStatus {

    public AttributeMap stats;
    //保存全局的Context
    public Context context = SdkGlobals.instance.context;

    private NetworkStatus() {}

    NetworkStatus(byte unused) {
        this();
    }

    /**
     * The JVM initializes this holder on first access, creating one instance.
     */
    public static final class InstanceHolder {
        public static final NetworkStatus INSTANCE = new NetworkStatus((byte) 0);
    }

    /**
     * 获取当前网络状态
     */
    public final String getNetworkType() {
        AttributeMap stats = this.stats;
        Object networkType = stats.attributes.get("net");
        // ConcurrentHashMap holds no null values, so a missing "net" key yields "disconnected".
        if (networkType == null && !stats.attributes.containsKey("net")) {
            networkType = "disconnected";
        }
        return networkType.toString();
    }
}
