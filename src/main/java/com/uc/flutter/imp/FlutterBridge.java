/*
 * Routes Dart-side method calls to a native listener: the constructor installs a handler that
 * accepts only "dispatchEvent", passes its three arguments on synchronously and then completes the
 * call.
 */
package com.uc.flutter.imp;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * The bridge between the Flutter side and native code: the Dart side calls method "dispatchEvent" with
 * {"event", "params", "contextPages"} on channel {@link #CHANNEL}, and the bridge hands them to its listener.
 */
public final class FlutterBridge {
    public static final String CHANNEL = "ump_flutter_bridge";

    /** Listens on the channel of messenger (the engine's DartExecutor) and forwards each event to listener. */
    public FlutterBridge(BinaryMessenger messenger, final FlutterEventListener listener) {
        new MethodChannel(messenger, CHANNEL).setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                // Any other method name is answered notImplemented, so the Dart future fails
                // instead of waiting.
                if (!"dispatchEvent".equals(call.method)) {
                    result.notImplemented();
                    return;
                }
                // Each argument is read by key, and a key the Dart side left out arrives as null.
                listener.dispatchEvent(call.<String>argument("event"), call.<Map<String, Object>>argument("params"),
                        call.<Map<String, Object>>argument("contextPages"));
                // The reply goes out only after the listener returns, and it carries no value.
                result.success(null);
            }
        });
    }
}
