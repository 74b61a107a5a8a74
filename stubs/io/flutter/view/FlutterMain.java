/* Stand-in for Flutter's FlutterMain (io.flutter.view): the engine's native library can't be had here, so
   initialization only records the application context the stand-in engine is made with. */
package io.flutter.view;

import android.content.Context;
import android.os.Looper;

/**
 * Starts Flutter's initialization for the application.
 */
public final class FlutterMain {
    private static volatile Context sApplicationContext;

    private FlutterMain() {
    }

    /** Records the application context; throws IllegalStateException off the main thread. */
    public static void startInitialization(Context applicationContext) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("startInitialization must be called on the main thread");
        }
        Context app = applicationContext.getApplicationContext();
        // A second call overwrites the recorded context, whereas Flutter's initialization returns
        // early once it has run.
        sApplicationContext = app != null ? app : applicationContext;
    }

    /** Stand-in only: the context startInitialization recorded; throws IllegalStateException before it ran. */
    public static Context getApplicationContext() {
        if (sApplicationContext == null) {
            throw new IllegalStateException("startInitialization must be called first");
        }
        return sApplicationContext;
    }
}
