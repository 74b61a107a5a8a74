/* Stand-in for FlutterBoost's channel (com.idlefish.flutterboost), under the name the code calls: FlutterBoost can't
   be had here. Native events go to the Dart end of the shared engine's messenger. */
package com.idlefish.flutterboost;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends native events to the Dart side: method "__event__" with {"name", "arguments"} on channel "flutter_boost".
 */
public final class d_2 {
    private static d_2 sInstance;

    private final MethodChannel channel;

    private d_2(MethodChannel channel) {
        this.channel = channel;
    }

    /** Returns the channel of the shared engine (see {@link c_2#qi()}). */
    public static synchronized d_2 qp() {
        if (sInstance == null) {
            sInstance = new d_2(new MethodChannel(c_2.qi().aER.getDartExecutor(), "flutter_boost"));
        }
        return sInstance;
    }

    /** Sends the event name with its arguments to the Dart side; a Dart side that does not listen drops it. */
    public final void j(String name, Map<String, ?> arguments) {
        Map<String, Object> event = new HashMap<>();
        event.put("name", name);
        event.put("arguments", arguments);
        channel.invokeMethod("__event__", event);
    }
}
