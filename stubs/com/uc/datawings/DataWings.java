/* Stand-in for the maker's DataWings stats SDK (com.uc.datawings), which can't be had here: each named instance
 * keeps its records in this process (nothing is uploaded), so a test or run can read what was recorded. */
package com.uc.datawings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DataWings {
    private static final Map<String, DataWings> INSTANCES = new HashMap<>();

    private final List<Map<String, String>> records = new ArrayList<>();

    private DataWings() {
    }

    /** The instance named {@code instanceName}, made on first use. */
    public static DataWings fr(String instanceName) {
        synchronized (INSTANCES) {
            DataWings instance = INSTANCES.get(instanceName);
            if (instance == null) {
                instance = new DataWings();
                INSTANCES.put(instanceName, instance);
            }
            return instance;
        }
    }

    /** Records {@code dimensions} as one record of kind {@code type}; {@code extra} is not kept. */
    public synchronized void a(int type, Object extra, Dimensions dimensions) {
        Map<String, String> record = new LinkedHashMap<>(dimensions.values);
        record.put("type", String.valueOf(type));
        records.add(Collections.unmodifiableMap(record));
    }

    /** The records made so far, oldest first; each holds its dimensions and its "type". */
    public synchronized List<Map<String, String>> getRecords() {
        return new ArrayList<>(records);
    }

    /** The key/value dimensions of one record. */
    public static final class Dimensions {
        final Map<String, String> values = new LinkedHashMap<>();

        private Dimensions() {
        }

        public static Dimensions newInstance() {
            return new Dimensions();
        }

        /** Adds every entry of {@code map} (may be null), keys and values in their string form. */
        public Dimensions build(Map<?, ?> map) {
            if (map != null) {
                for (Map.Entry<?, ?> entry : map.entrySet()) {
                    values.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
            return this;
        }

        public Dimensions build(String key, String value) {
            values.put(key, value);
            return this;
        }
    }
}
