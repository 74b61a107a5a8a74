/* Stand-in for the UT analytics SDK (com.ut), which can't be had here: builds a custom hit as a field map. */
package com.ut.mini.internal;

import java.util.HashMap;
import java.util.Map;

public final class UTOriginalCustomHitBuilder {
    public static final String FIELD_PAGE = "PAGE";
    public static final String FIELD_EVENT_ID = "EVENTID";
    public static final String FIELD_ARG1 = "ARG1";
    public static final String FIELD_ARG2 = "ARG2";
    public static final String FIELD_ARG3 = "ARG3";

    private final Map<String, String> fields = new HashMap<>();

    /** A hit of {@code eventId} on {@code page}; {@code properties} (may be null) go in beside the fixed fields. */
    public UTOriginalCustomHitBuilder(String page, int eventId, String arg1, String arg2, String arg3,
                                      Map<String, String> properties) {
        if (properties != null) {
            fields.putAll(properties);
        }
        putIfSet(FIELD_PAGE, page);
        fields.put(FIELD_EVENT_ID, String.valueOf(eventId));
        putIfSet(FIELD_ARG1, arg1);
        putIfSet(FIELD_ARG2, arg2);
        putIfSet(FIELD_ARG3, arg3);
    }

    private void putIfSet(String key, String value) {
        if (value != null) {
            fields.put(key, value);
        }
    }

    /** A copy of the hit's fields, ready for UTTracker.send. */
    public Map<String, String> build() {
        return new HashMap<>(fields);
    }
}
