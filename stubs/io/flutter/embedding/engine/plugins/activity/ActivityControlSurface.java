/* Stand-in for Flutter's ActivityControlSurface (io.flutter.embedding.engine.plugins.activity): the engine can't be had
   here; it records the activity the engine's pages show in. */
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

/**
 * How a page host tells the engine which activity it shows in.
 */
public interface ActivityControlSurface {
    /**
     * Only the activity is passed here; Flutter's surface also takes its Lifecycle and passes
     * activity results, permission results and new intents on to plugins.
     */
    void attachToActivity(Activity activity);

    void detachFromActivity();
}
