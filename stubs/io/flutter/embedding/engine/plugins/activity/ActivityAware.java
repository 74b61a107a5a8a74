/* Stand-in for Flutter's ActivityAware (io.flutter.embedding.engine.plugins.activity): the engine can't be had here. */
package io.flutter.embedding.engine.plugins.activity;

/**
 * A plugin told when its engine is attached to an activity and detached from it.
 */
public interface ActivityAware {

    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
