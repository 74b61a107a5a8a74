/*
 * Attaches a new RecordMethodHandler to each engine the plugin is added to, and clears it on
 * detach.
 */
package com.uc.flutter.plugins.stats;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

/**
 * Joins {@link RecordMethodHandler} to an engine on channel {@link #CHANNEL}, named after its package.
 */
public final class StatsPlugin implements FlutterPlugin {
    public static final String CHANNEL = "com.uc.flutter.plugins.stats";

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        new MethodChannel(binding.getBinaryMessenger(), CHANNEL).setMethodCallHandler(new RecordMethodHandler());
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // A new channel object with the same name reaches the same registration on the messenger,
        // so this removes the handler set on attach.
        new MethodChannel(binding.getBinaryMessenger(), CHANNEL).setMethodCallHandler(null);
    }
}
