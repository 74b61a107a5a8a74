/* Stand-in for Flutter's ActivityControlSurface (io.flutter.embedding.engine.plugins.activity): the engine can't be
   had here. */
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

/**
 * Attaches an engine, its activity-aware plugins and its platform views to the activity that shows it.
 */
public interface ActivityControlSurface {

    /** Attaches to activity, detaching from the activity attached before, if any. */
    void attachToActivity(Activity activity);

    void detachFromActivity();
}
