/*
 * Registers every Flutter plugin on a new engine in a fixed order. Most plugins are added through
 * the engine's plugin registry, and two older-style plugins go through a ShimPluginRegistry.
 * UploadPlugin is only constructed with its own MethodChannel on the engine's Dart executor.
 */
package io.flutter.plugins;

import com.uc.flutter.imp.channel.FlutterInit;
import com.uc.flutter.imp.router.RouterPlugin;
import com.uc.flutter.plugin.ump_cloudshot_plugin.UmpCloudShotPlugin;
import com.uc.flutter.plugins.stats.StatsPlugin;
import com.uc.flutter.plugins.tracking.TrackingPlugin;
import com.uc.flutter.plugins.upload.MusUploaderPlugin;
import com.uc.flutter.plugins.ump_map.UmpMapPlugin;
import com.uc.maginot.MaginotPlugin;
import com.uc.platform.flutter.push.PushPlugin;
import com.uc.platform.flutter.upload.UploadPlugin;
import com.uc.platform.flutter.webview.WebViewFlutterPlugin;
import com.uc.platform.sample.base.ut.FlutterUtListener;
import com.uc.ump_video_plugin.VideoPlayerPlugin;
import com.welnorel.mobile.FFmpegMobilePlugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;
import io.flutter.plugin.common.MethodChannel;

/**
 * The app's plugin list; the engine calls {@link #registerWith} (by reflection) when it is created.
 */
public final class GeneratedPluginRegistrant {

    private GeneratedPluginRegistrant() {
    }

    public static void registerWith(FlutterEngine flutterEngine) {
        // FlutterInit and RouterPlugin come from getInstance, so every engine gets the same
        // instance of each; the other plugins are created anew for each engine.
        flutterEngine.getPlugins().add(FlutterInit.getInstance());
        flutterEngine.getPlugins().add(RouterPlugin.getInstance());
        flutterEngine.getPlugins().add(new PushPlugin());
        // The channel name must match the one the Dart side opens. The created plugin is not kept
        // or added to the registry here.
        new UploadPlugin(new MethodChannel(flutterEngine.getDartExecutor(), "UmpOssPlugin"));
        // Each call creates a new shim registry; the registrar key is the plugin's class name.
        MusUploaderPlugin.registerWith(new ShimPluginRegistry(flutterEngine).registrarFor("com.uc.flutter.plugins.upload.MusUploaderPlugin"));
        VideoPlayerPlugin.registerWith(new ShimPluginRegistry(flutterEngine).registrarFor("com.uc.ump_video_plugin.VideoPlayerPlugin"));
        flutterEngine.getPlugins().add(new UmpMapPlugin());
        flutterEngine.getPlugins().add(new MaginotPlugin());
        flutterEngine.getPlugins().add(new WebViewFlutterPlugin());
        flutterEngine.getPlugins().add(new TrackingPlugin(new FlutterUtListener()));
        flutterEngine.getPlugins().add(new StatsPlugin());
        flutterEngine.getPlugins().add(new UmpCloudShotPlugin());
        flutterEngine.getPlugins().add(new FFmpegMobilePlugin());
    }
}
