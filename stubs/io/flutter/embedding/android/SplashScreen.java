/* Stand-in for Flutter's SplashScreen (io.flutter.embedding.android): the engine can't be had here. */
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * A view shown over a Flutter page until the page is drawn.
 */
public interface SplashScreen {

    /**
     * Flutter's interface also has default methods for a splash view that keeps its own transition
     * state across restarts, which this one lacks.
     */
    View createSplashView(Context context, Bundle savedInstanceState);

    /** Hides the splash view, then runs onTransitionComplete. */
    void transitionToFlutter(Runnable onTransitionComplete);
}
