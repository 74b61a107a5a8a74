package com.uc.flutter.plugins.upload;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

/**
 * The media uploader plugin: MusUploadMethodHandler on the method channel CHANNEL; its per-task
 * event channels ("ump.flutter.io/mus_uploader/events_" + taskId) go on the same engine.
 */
public final class MusUploaderPlugin implements FlutterPlugin {
    public static final String CHANNEL = "ump.flutter.io/mus_uploader";

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        final BinaryMessenger messenger = binding.getBinaryMessenger();
        MusUploadMethodHandler.registrar = new PluginRegistry.Registrar() {
            @Override
            public BinaryMessenger messenger() {
                return messenger;
            }
        };
        new MethodChannel(messenger, CHANNEL).setMethodCallHandler(new MusUploadMethodHandler());
    }

    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding binding) {
        new MethodChannel(binding.getBinaryMessenger(), CHANNEL).setMethodCallHandler(null);
    }
}
