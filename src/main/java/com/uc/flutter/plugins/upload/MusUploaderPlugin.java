/*
 * Registers the uploader through the v1 registrar API, which has no detach step.
 */
package com.uc.flutter.plugins.upload;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

/**
 * The media uploader plugin (v1): MusUploadMethodHandler on the method channel CHANNEL; its
 * per-task event channels ("ump.flutter.io/mus_uploader/events_" + taskId) go on the registrar's
 * messenger.
 */
public final class MusUploaderPlugin {
    public static final String CHANNEL = "ump.flutter.io/mus_uploader";

    private MusUploaderPlugin() {
    }

    public static void registerWith(PluginRegistry.Registrar registrar) {
        // The registrar is stored first so it is in place before the handler can receive any call;
        // a later registerWith replaces it for every handler.
        MusUploadMethodHandler.registrar = registrar;
        new MethodChannel(registrar.messenger(), CHANNEL).setMethodCallHandler(new MusUploadMethodHandler());
    }
}
