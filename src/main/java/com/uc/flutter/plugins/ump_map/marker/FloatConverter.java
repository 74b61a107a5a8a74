/*
 * Converts a Number to a Float and passes null through; any other type throws ClassCastException.
 */
package com.uc.flutter.plugins.ump_map.marker;

public final class FloatConverter {

    public static Float toFloat(Object o) {
        return o == null ? null : ((Number) o).floatValue();
    }
}
