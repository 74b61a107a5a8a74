/*
 * Immutable pair of a what code and a handler class name, passed to
 * PushMessengerImpl.registerHandler and stored by DispatchManager.register.
 */
package com.uc.push.dispatcher;

/**
 * Names the MessageHandler class (by name) that handles messages of one what code.
 */
public final class HandlerRegistration {
    final int what;
    final String handlerName;

    public HandlerRegistration(int what, String handlerName) {
        this.what = what;
        this.handlerName = handlerName;
    }
}
