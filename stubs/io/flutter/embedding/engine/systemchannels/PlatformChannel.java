/* Stand-in for Flutter's PlatformChannel (io.flutter.embedding.engine.systemchannels): the engine can't be had here;
   no Dart side makes platform requests here. */
package io.flutter.embedding.engine.systemchannels;

import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * The engine's system channel for platform requests of the Dart side.
 */
public final class PlatformChannel {

    /**
     * dartExecutor is ignored; Flutter's channel sets its handler for the flutter/platform channel
     * on it.
     */
    public PlatformChannel(DartExecutor dartExecutor) {
    }
}
