/*
 * Connects Flutter's view-destroy callback to the plugin so that every player the plugin tracks is
 * disposed when the view is destroyed.
 */
package com.uc.ump_video_plugin;

import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterNativeView;

public final class PluginDestroyListener implements PluginRegistry.ViewDestroyListener {

    final VideoPlayerPlugin plugin;

    public PluginDestroyListener(VideoPlayerPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onViewDestroy(FlutterNativeView view) {
        plugin.disposeAll();
        // Returning false tells the registrar that this listener does not take over the native
        // view.
        return false;
    }
}
