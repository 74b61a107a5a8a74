/* Stand-in for Flutter's SplashScreenProvider (io.flutter.embedding.android): the engine can't be had here. */
package io.flutter.embedding.android;

/**
 * Supplies the splash screen of a Flutter page; null for none.
 */
public interface SplashScreenProvider {

    SplashScreen provideSplashScreen();
}
