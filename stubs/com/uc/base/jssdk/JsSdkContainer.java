/* Stand-in for the UC JS SDK (com.uc.base.jssdk), which can't be had here: what the SDK needs from the page's web container. */
package com.uc.base.jssdk;

import org.json.JSONObject;

/**
 * The web container a {@link JsBridge} serves.
 */
public interface JsSdkContainer {

    void addJsInterface(Object jsBridge, String label);

    String getCurrentUrl();

    void dispatchEvent(String eventName, JSONObject params);

    void sendCallback(String callbackId, int status, String param);

    void loadScript(String script);
}
