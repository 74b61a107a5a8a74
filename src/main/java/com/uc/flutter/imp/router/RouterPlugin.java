/*
 * Singleton plugin that lets native code open Flutter routes. onAttachedToEngine creates the
 * method channel and onDetachedFromEngine drops it, so pushRoute works only between those two
 * calls. Because the instance is shared, attaching a second engine replaces the channel, and later
 * pushes go to the engine attached last.
 */
package com.uc.flutter.imp.router;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * Plugin that opens Flutter routes in the running Flutter container: {@link #pushRoute} calls method "pushRoute" with
 * {"url", "params"} on channel {@link #CHANNEL}.
 */
public final class RouterPlugin implements FlutterPlugin {
    public static final String CHANNEL = "ump_router_plugin";

    /**
     * Null before attach and after detach.
     */
    private MethodChannel channel;

    private RouterPlugin() {
    }

    public static RouterPlugin getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL);
    }

    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel = null;
    }

    /** Asks the Flutter side to push route with params; must run after the plugin was attached to the engine. */
    public final void pushRoute(String route, Map<String, Object> params) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("url", route);
        arguments.put("params", params);
        // No result callback is passed, so the Dart reply and any error are ignored.
        channel.invokeMethod("pushRoute", arguments);
    }

    private static final class Holder {
        static final RouterPlugin INSTANCE = new RouterPlugin();
    }
}
