/*
 * Singleton plugin that exposes a native-to-Dart event stream. Attaching to an engine installs
 * this object as the stream handler, and onListen and onCancel keep the Dart side's current sink
 * in dartSink. The public eventSink forwards to whatever sink is current, so native code can hold
 * eventSink once and keep sending across listen cycles.
 */
package com.uc.flutter.imp.channel;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;

/**
 * Plugin of the native-to-Flutter event stream on channel {@link #CHANNEL}. {@link #eventSink} forwards each event to
 * the Dart listener; while the Dart side does not listen, events are dropped.
 */
public final class FlutterInit implements FlutterPlugin, EventChannel.StreamHandler {
    public static final String CHANNEL = "ump_flutter_event";

    public static final FlutterInit instance = new FlutterInit();

    /**
     * Volatile so that a sink set or cleared on one thread is seen by threads sending through
     * eventSink.
     */
    private volatile EventChannel.EventSink dartSink;

    public final EventChannel.EventSink eventSink = new EventChannel.EventSink() {
        @Override
        public void success(Object event) {
            // Copying to a local keeps a cancel that lands between the check and the call from
            // causing a NullPointerException; the same pattern repeats in the two methods below.
            EventChannel.EventSink sink = dartSink;
            if (sink != null) {
                sink.success(event);
            }
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            EventChannel.EventSink sink = dartSink;
            if (sink != null) {
                sink.error(errorCode, errorMessage, errorDetails);
            }
        }

        @Override
        public void endOfStream() {
            EventChannel.EventSink sink = dartSink;
            if (sink != null) {
                sink.endOfStream();
            }
        }
    };

    private FlutterInit() {
    }

    public static FlutterInit getInstance() {
        return instance;
    }

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        new EventChannel(binding.getBinaryMessenger(), CHANNEL).setStreamHandler(this);
    }

    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Handlers are kept by channel name on the messenger, so a fresh EventChannel with the
        // same name clears the handler set on attach.
        new EventChannel(binding.getBinaryMessenger(), CHANNEL).setStreamHandler(null);
        dartSink = null;
    }

    @Override
    public final void onListen(Object arguments, EventChannel.EventSink events) {
        dartSink = events;
    }

    @Override
    public final void onCancel(Object arguments) {
        dartSink = null;
    }
}
