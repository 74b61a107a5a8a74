/*
 * Every call goes straight to Settings2, with three exceptions: the library folder, which this
 * class keeps in its own field, and the int and float readers, which parse getStringValue's result
 * here. This class caches nothing, so each getter asks Settings2 again.
 */
package com.uc.apollo;

import android.content.Context;

/**
 * Public settings facade of the Apollo media SDK over its store, Settings2. The one context it is given feeds both
 * com.uc.apollo.base.Config and com.uc.apollo.media.base.Config.
 */
public final class Settings {

    /**
     * Volatile so a path set on one thread is seen by readers on other threads; it is null until
     * setApolloSoPath is called.
     */
    private static volatile String apolloSoPath;

    private Settings() {
    }

    /**
     * Gives the SDK the application context it works with; the first call also sets the SDK up (media service
     * lookup), a later call only replaces the context.
     */
    public static void setContext(Context context) {
        // Always passes false for isInService and null as the third argument; Initializer.init is
        // the call that passes isInService through.
        Settings2.init(context, false, null);
    }

    public static boolean setOption(int option, String value) {
        return Settings2.setOption(option, value);
    }

    public static void setGlobalOption(String key, String value) {
        Settings2.setGlobalOption(key, value);
    }

    /** The folder the player library is loaded from, null until set. */
    public static String getApolloSoPath() {
        return apolloSoPath;
    }

    public static void setApolloSoPath(String path) {
        apolloSoPath = path;
    }

    /** The loaded player library's version, null while it isn't loaded. */
    public static String getApolloSoVersion() {
        return Settings2.getApolloSoVersion();
    }

    /** Whether players run in the media-player service process. */
    public static boolean mediaPlayerServiceEnable() {
        // True only when Settings2 reports the service enabled and its mediaPlayerServiceDisabled
        // flag is not set.
        return Settings2.mediaPlayerServiceEnable() && !Settings2.mediaPlayerServiceDisabled;
    }

    /** The media-player service was lost: the SDK's disconnect handling decides what runs on. */
    public static void onServiceDisconnected() {
        Settings2.onServiceDisconnected();
    }

    /**
     * Whether the little window may show: the media-player service runs, the manifest asks for SYSTEM_ALERT_WINDOW,
     * option 3005 allows it and this device is not among deviceProperties ("^^"-separated). Decided once.
     */
    public static boolean supportLittleWindow(String deviceProperties) {
        return Settings2.supportLittleWindow(deviceProperties);
    }

    public static String getStringValue(String key) {
        return Settings2.getStringValue(key);
    }

    /** The value as an int, 0 when missing or not a number. */
    public static int getIntValue(String key) {
        try {
            // trim() lets " 42 " read as 42. A null value throws in trim() and, like "4.2" or
            // "abc", lands in the catch as 0.
            return Integer.parseInt(getStringValue(key).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The value as a float, 0 when missing or not a number. */
    public static float getFloatValue(String key) {
        try {
            // " 1.5 " reads as 1.5f, while a null value or "x" gives 0f.
            return Float.parseFloat(getStringValue(key).trim());
        } catch (RuntimeException e) {
            return 0f;
        }
    }

    /** Sets where the SDK reads host values from (before its defaults). */
    public static void setValueProvider(Provider provider) {
        // Written straight into Settings2's static field, so a later call replaces the provider.
        Settings2.valueProvider = provider;
    }

    public interface Provider {
        String getStringValue(String key);
    }

    /** Guards the settings store across threads. */
    static final class Lock {
    }
}
