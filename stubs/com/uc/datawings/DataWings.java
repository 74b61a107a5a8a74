/* Stand-in for the maker's DataWings stats SDK (com.uc.datawings), which can't be had here: a plain stand-in that
 * keeps and uploads nothing. */
package com.uc.datawings;

import java.util.Map;

public final class DataWings {
    private DataWings() {
    }

    /** An instance for {@code instanceName}. */
    public static DataWings fr(String instanceName) {
        return new DataWings();
    }

    /** Takes one record of kind {@code type}; nothing is kept or sent here. */
    public void a(int type, Object extra, Dimensions dimensions) {
    }

    /** The key/value dimensions of one record. */
    public static final class Dimensions {
        private Dimensions() {
        }

        public static Dimensions newInstance() {
            return new Dimensions();
        }

        public Dimensions build(Map<?, ?> map) {
            return this;
        }

        public Dimensions build(String key, String value) {
            return this;
        }
    }
}
