/*
 * Connects a method channel to a plugin subclass: constructing the plugin registers it as the
 * channel's handler, and every Dart call is passed unchanged to onInvokeMethod. Subclasses must
 * also implement onEvent, which onMethodCall never calls.
 */
package com.uc.platform.flutter.base;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * Base of the app's Flutter plugins that serve one method channel: the constructor makes the plugin the channel's
 * handler, and each call from Dart reaches {@link #onInvokeMethod}.
 */
public abstract class MethodChannelPlugin implements MethodChannel.MethodCallHandler {

    protected MethodChannelPlugin(MethodChannel channel) {
        channel.setMethodCallHandler(this);
    }

    public abstract void onEvent(MethodCall call, Map arguments, Callback callback);

    public abstract void onInvokeMethod(MethodCall call, MethodChannel.Result result);

    /**
     * Final, so subclasses receive calls only through onInvokeMethod.
     */
    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        onInvokeMethod(call, result);
    }

    /** Receives the answer to an event (no plugin answers one yet). */
    public interface Callback {
    }
}
