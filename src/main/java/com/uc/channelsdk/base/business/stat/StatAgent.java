/*
 * Contract for a stat sink: one event per call, with extras given as a map or as alternating key
 * and value strings.
 */
package com.uc.channelsdk.base.business.stat;

import java.util.HashMap;

/**
 * Sends one stat event of a category with its extra fields.
 */
public interface StatAgent {
    void onEvent(String category, String eventId, HashMap<String, String> extra);

    void onEvent(String category, String eventId, String... keyValues);
}
