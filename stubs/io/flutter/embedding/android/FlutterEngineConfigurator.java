/* Stand-in for Flutter's FlutterEngineConfigurator (io.flutter.embedding.android): the engine can't be had here. */
package io.flutter.embedding.android;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Configures the engine a Flutter page is shown with, and undoes it when the page lets go of the engine.
 */
public interface FlutterEngineConfigurator {

    void configureFlutterEngine(FlutterEngine flutterEngine);

    void cleanUpFlutterEngine(FlutterEngine flutterEngine);
}
