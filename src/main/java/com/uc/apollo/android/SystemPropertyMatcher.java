/*
 * findPropertiesMatchDevice walks the array in order and returns the first entry that names this
 * device, exactly as it was given and without trimming.
 */
package com.uc.apollo.android;

import android.os.Build;

import java.util.Locale;

/**
 * Matches device descriptions ("key=value", key one of brand, manufacturer, model, device; or a bare model name)
 * against this device.
 */
public final class SystemPropertyMatcher {
    private SystemPropertyMatcher() {
    }

    /** The first property that describes this device, or null. */
    public static String findPropertiesMatchDevice(String[] properties) {
        for (String property : properties) {
            // Null and blank entries are skipped, but a null array throws.
            if (property == null || property.trim().isEmpty()) continue;
            int eq = property.indexOf('=');
            // An entry without '=' is taken as a model name, and the key is lowercased. So
            // "Brand=Google" compares Build.BRAND with "Google", ignoring case, while an unknown
            // key such as "board=x" matches nothing.
            String key = eq < 0 ? "model" : property.substring(0, eq).trim().toLowerCase(Locale.ROOT);
            String value = (eq < 0 ? property : property.substring(eq + 1)).trim();
            String actual = "brand".equals(key) ? Build.BRAND : "manufacturer".equals(key) ? Build.MANUFACTURER
                    : "device".equals(key) ? Build.DEVICE : "model".equals(key) ? Build.MODEL : null;
            if (actual != null && actual.equalsIgnoreCase(value)) return property;
        }
        return null;
    }
}
