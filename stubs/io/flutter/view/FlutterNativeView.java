/* Stand-in for Flutter's v1 FlutterNativeView (io.flutter.view): no Flutter view can be had here; it only names
   the type a view-destroy listener takes. */
package io.flutter.view;

/**
 * The native side of a v1 Flutter view.
 */
public class FlutterNativeView {
}
