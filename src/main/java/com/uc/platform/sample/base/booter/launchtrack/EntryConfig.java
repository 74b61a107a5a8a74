/*
 * Holds the last entry kind in one volatile static string; it stays empty until
 * EntryUpdater.updateValue first writes it.
 */
package com.uc.platform.sample.base.booter.launchtrack;

/**
 * How the app was last entered: "default" (home), "push" or "deeplink".
 */
public final class EntryConfig {
    public static volatile String entry = "";

    public static final class EntryUpdater {
        public static void updateValue(String value) {
            entry = value;
        }
    }
}
