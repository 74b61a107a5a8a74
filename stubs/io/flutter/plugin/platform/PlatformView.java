/* Stand-in for Flutter's PlatformView (io.flutter.plugin.platform): the engine can't be had here. */
package io.flutter.plugin.platform;

import android.view.View;

/**
 * An Android view a Dart widget shows; made by a {@link PlatformViewFactory}.
 */
public interface PlatformView {

    /**
     * Flutter's PlatformView also has default attach, detach and input-connection hooks, which are
     * absent here.
     */
    View getView();

    /** Called once when the Dart side disposes the view; the view is not used after this. */
    void dispose();
}
