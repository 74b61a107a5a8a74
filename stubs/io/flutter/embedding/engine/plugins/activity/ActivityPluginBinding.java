/* Stand-in for Flutter's ActivityPluginBinding (io.flutter.embedding.engine.plugins.activity): the engine can't be
   had here. */
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

/**
 * What an activity-aware plugin gets from the activity its engine is attached to.
 */
public final class ActivityPluginBinding {
    private final Activity activity;

    public ActivityPluginBinding(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only the activity is given here; Flutter's binding, an interface, also gives the lifecycle
     * and takes activity-result, permission and new-intent listeners.
     */
    public Activity getActivity() {
        return activity;
    }
}
