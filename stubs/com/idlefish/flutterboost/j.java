/* Stand-in for FlutterBoost's platform plugin (com.idlefish.flutterboost), under the name the code calls: FlutterBoost
   can't be had here and no Dart side makes platform requests, so it does nothing. */
package com.idlefish.flutterboost;

import io.flutter.embedding.engine.systemchannels.PlatformChannel;

/**
 * The platform plugin of one Flutter page.
 */
public final class j {

    public j(PlatformChannel platformChannel) {
    }
}
