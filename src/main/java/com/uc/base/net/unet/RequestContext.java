/*
 * Collects per-request metric strings in insertion order; add is synchronized so several threads
 * can record into one context.
 */
package com.uc.base.net.unet;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Metrics of one request (timings, byte counts) as key/value text, in the order added.
 */
public final class RequestContext {
    final Map<String, String> values = new LinkedHashMap<>();

    public final synchronized void add(String key, String value) {
        // A repeated key keeps its first position but takes the new value.
        values.put(key, value);
    }
}
