/* Stand-in for the UC JS SDK (com.uc.base.jssdk), which can't be had here: the one interface every JS API handler implements. */
package com.uc.base.jssdk.handler;

import com.uc.base.jssdk.JSApiCallback;

import org.json.JSONObject;

/**
 * Handles the JS API methods it was registered for.
 */
public interface JsApiHandler {

    /**
     * True to run {@link #invoke} on the main thread, false to run it in the background.
     */
    boolean needsMainThread(String method);

    /**
     * Whether the page at pageUrl may call method with these args (JSON text).
     */
    boolean hasPermission(String method, String args, String pageUrl);

    /**
     * Runs method and answers through callback; the returned string is not used by the SDK.
     */
    String invoke(String method, JSONObject args, String pageUrl, JSApiCallback callback);
}
