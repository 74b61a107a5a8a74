/* Stand-in for Flutter's PlatformViewFactory (io.flutter.plugin.platform): the engine can't be had here. */
package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.StandardMessageCodec;

/**
 * Makes the platform views of one view type; the Dart side's creation params arrive decoded with its codec.
 */
public abstract class PlatformViewFactory {
    private final StandardMessageCodec createArgsCodec;

    /**
     * Flutter's factory takes any MessageCodec, but this stub accepts only StandardMessageCodec.
     */
    public PlatformViewFactory(StandardMessageCodec createArgsCodec) {
        this.createArgsCodec = createArgsCodec;
    }

    public abstract PlatformView create(Context context, int viewId, Object args);

    public final StandardMessageCodec getCreateArgsCodec() {
        return createArgsCodec;
    }
}
