/* Stand-in for the UC JS SDK (com.uc.base.jssdk), which can't be had here: the callback a JS API answers through. */
package com.uc.base.jssdk;

/**
 * Receives the result of one JS API call and hands it to the page that made it.
 */
public interface JSApiCallback {
    void onResult(JSApiResult result);
}
