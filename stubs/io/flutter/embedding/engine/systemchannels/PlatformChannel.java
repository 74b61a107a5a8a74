/* Stand-in for Flutter's PlatformChannel (io.flutter.embedding.engine.systemchannels): the engine can't be had here;
   it only names the engine's "flutter/platform" method channel. */
package io.flutter.embedding.engine.systemchannels;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

/**
 * The engine's system channel for platform requests of the Dart side.
 */
public final class PlatformChannel {
    public final MethodChannel channel;

    public PlatformChannel(DartExecutor dartExecutor) {
        this.channel = new MethodChannel(dartExecutor, "flutter/platform");
    }
}
