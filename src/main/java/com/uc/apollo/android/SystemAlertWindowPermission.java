/*
 * A single public static valueProvider answers get(key); it stays null until it is assigned.
 */
package com.uc.apollo.android;

/**
 * Reads the settings that decide the floating-window permission through the SDK's value provider.
 */
public final class SystemAlertWindowPermission {
    public static ValueProvider valueProvider;

    private SystemAlertWindowPermission() {
    }

    public interface ValueProvider {
        String get(String key);
    }
}
