/* Stand-in for the AMap location SDK (com.amap.api.location), which can't be had here: how the client locates. */
package com.amap.api.location;

public final class AMapLocationClientOption {
    /** How a fix is obtained. */
    public enum AMapLocationMode {
        /** From the network location provider only. */
        Battery_Saving
    }

    AMapLocationMode locationMode = AMapLocationMode.Battery_Saving;
    long interval = 2000L;
    boolean locationCacheEnable = true;
    boolean onceLocation;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode;
        return this;
    }

    /** Milliseconds between fixes when locating continuously. */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    /** Whether the device's last known fix is delivered at once on start. */
    public AMapLocationClientOption setLocationCacheEnable(boolean enable) {
        this.locationCacheEnable = enable;
        return this;
    }

    /** Whether the client stops after the first fix. */
    public AMapLocationClientOption setOnceLocation(boolean once) {
        this.onceLocation = once;
        return this;
    }
}
