/* Stand-in for the UC JS SDK (com.uc.base.jssdk), which can't be had here: the result a JS API hands back to the page. */
package com.uc.base.jssdk;

import org.json.JSONObject;

/**
 * Result of one JS API call: a status and the data string that reaches the page's callback.
 */
public final class JSApiResult {

    /**
     * Call status; {@link #code} is the status number the page's sdkCallback receives.
     */
    public enum JsResultStatus {
        OK(0), UNKNOWN_ERROR(1), INVALID_PARAM(2), NO_PERMISSION(3);

        public final int code;

        JsResultStatus(int code) {
            this.code = code;
        }
    }

    public final JsResultStatus status;
    public final String result;

    public JSApiResult(JsResultStatus status, String result) {
        this.status = status;
        this.result = result == null ? "" : result;
    }

    /**
     * A null object gives an empty data string.
     */
    public JSApiResult(JsResultStatus status, JSONObject result) {
        this(status, result == null ? "" : result.toString());
    }
}
