/*
 * Installs a UtMethodHandler on each engine the plugin is attached to, with every handler built
 * around the single listener given at construction, and clears it on detach.
 */
package com.uc.flutter.plugins.tracking;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

/**
 * Joins {@link UtMethodHandler}, over the app's listener, to an engine on channel {@link #CHANNEL}, named after its
 * package.
 */
public final class TrackingPlugin implements FlutterPlugin {
    public static final String CHANNEL = "com.uc.flutter.plugins.tracking";

    private final UtMethodHandler.UtListener listener;

    public TrackingPlugin(UtMethodHandler.UtListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        new MethodChannel(binding.getBinaryMessenger(), CHANNEL).setMethodCallHandler(new UtMethodHandler(listener));
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Clears by channel name, and the handler made on attach is dropped with it.
        new MethodChannel(binding.getBinaryMessenger(), CHANNEL).setMethodCallHandler(null);
    }
}
