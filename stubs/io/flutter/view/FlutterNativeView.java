/* Stand-in for Flutter's v1 FlutterNativeView (io.flutter.view): no Flutter view can be had here; view-destroy
   listeners get null, as under the v2 embedding. */
package io.flutter.view;

/**
 * The native side of a v1 Flutter view.
 */
public class FlutterNativeView {
}
