/*
 * Data model of a parsed uclink: one Action, whose name and parameters UCLinkParser fills.
 */
package com.uc.channelsdk.activation.export;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A parsed uclink ("uclink://ACTION?key=value&..."): the action to run and its parameters.
 */
public final class UCLink {

    public Action action;

    /**
     * The action named by the link's host, with the link's decoded query parameters.
     */
    public static final class Action {

        public String actionName;

        /**
         * Package-private and insertion-ordered, so only classes in this package fill it and the
         * parameters keep the link's query order.
         */
        final Map<String, String> parameters = new LinkedHashMap<>();

        /**
         * The decoded value of the query parameter key, or null when the link has none.
         */
        public final String getParameterValue(String key) {
            return parameters.get(key);
        }
    }
}
