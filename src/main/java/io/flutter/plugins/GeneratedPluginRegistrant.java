package io.flutter.plugins;

import com.uc.flutter.imp.channel.FlutterInit;
import com.uc.flutter.imp.router.RouterPlugin;
import com.uc.ump_video_plugin.VideoPlayerPlugin;
import com.welnorel.mobile.FFmpegMobilePlugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;

/**
 * The app's plugin list; the engine calls {@link #registerWith} (by reflection) when it is created.
 */
public final class GeneratedPluginRegistrant {

    private GeneratedPluginRegistrant() {
    }

    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(FlutterInit.getInstance());
        flutterEngine.getPlugins().add(RouterPlugin.getInstance());
        VideoPlayerPlugin.registerWith(new ShimPluginRegistry(flutterEngine).registrarFor("com.uc.ump_video_plugin.VideoPlayerPlugin"));
        flutterEngine.getPlugins().add(new FFmpegMobilePlugin());
    }
}
