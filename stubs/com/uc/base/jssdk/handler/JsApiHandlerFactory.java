/* Stand-in for the UC JS SDK (com.uc.base.jssdk), which can't be had here: makes the handler for registered JS API names. */
package com.uc.base.jssdk.handler;

/**
 * Creates a handler for each call of the methods it was registered with.
 */
public interface JsApiHandlerFactory {
    JsApiHandler create();
}
