/* Stand-in for FlutterBoost's singleton (com.idlefish.flutterboost), under the name the code calls: FlutterBoost
   can't be had here. It holds the one shared stand-in engine. */
package com.idlefish.flutterboost;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.view.FlutterMain;

/**
 * The FlutterBoost instance: {@code aER} is the engine every Flutter page shares.
 */
public final class c_2 {
    private static c_2 sInstance;

    public final FlutterEngine aER;

    private c_2(FlutterEngine engine) {
        this.aER = engine;
    }

    /**
     * Returns the instance; the first call creates the engine (which registers the app's plugins) with the context
     * FlutterMain.startInitialization recorded, and throws IllegalStateException when that has not run.
     */
    public static synchronized c_2 qi() {
        if (sInstance == null) {
            sInstance = new c_2(new FlutterEngine(FlutterMain.getApplicationContext()));
        }
        return sInstance;
    }
}
