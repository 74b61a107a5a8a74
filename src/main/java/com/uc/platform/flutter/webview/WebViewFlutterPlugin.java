/*
 * When the plugin is attached to a Flutter engine, it installs a WebViewPlugin as the handler of
 * the webview method channel, and it removes that handler on detach.
 */
package com.uc.platform.flutter.webview;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

/**
 * Joins {@link WebViewPlugin} to an engine on channel {@link #CHANNEL}, named after its package.
 */
public final class WebViewFlutterPlugin implements FlutterPlugin {
    public static final String CHANNEL = "com.uc.platform.flutter.webview";

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        // Every attach creates a new handler, so one engine never shares a WebViewPlugin instance
        // with another.
        new MethodChannel(binding.getBinaryMessenger(), CHANNEL).setMethodCallHandler(new WebViewPlugin());
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // A new MethodChannel with the same messenger and name reaches the same registration, so
        // passing null here clears the handler installed on attach.
        new MethodChannel(binding.getBinaryMessenger(), CHANNEL).setMethodCallHandler(null);
    }
}
