package com.uc.platform.webcontainer.common;

/**
 * Marks the presenter that answers the JS bridge of its page.
 */
public interface JsBridgeCallback {
}
