/*
 * Collects stat event properties in a private map whose values are always strings; build() hands
 * out a copy, so the builder can keep collecting and callers can change the result freely.
 */
package com.uc.platform.base.service.stat;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects the properties of one stat event as strings.
 */
public final class StatMapBuilder {
    private final Map<String, String> map = new HashMap<>();

    public static StatMapBuilder newInstance() {
        return new StatMapBuilder();
    }

    /** Adds every entry of values, each value as String.valueOf. */
    public final StatMapBuilder putAll(Map<String, ?> values) {
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            // A null value becomes the string "null"; a repeated key keeps the latest value.
            map.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return this;
    }

    public final Map<String, String> build() {
        return new HashMap<>(map);
    }
}
