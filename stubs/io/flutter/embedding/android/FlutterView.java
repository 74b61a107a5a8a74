/* Stand-in for Flutter's FlutterView (io.flutter.embedding.android): no engine renders here, so it is a plain
   container in which the FlutterBoost stand-in puts a view naming the page where Dart would draw it. */
package io.flutter.embedding.android;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

/**
 * The view a Flutter page is shown in; opaque pages get a white background, transparent ones none.
 */
public class FlutterView extends FrameLayout {

    public FlutterView(Context context, TransparencyMode transparencyMode) {
        super(context);
        setBackgroundColor(transparencyMode == TransparencyMode.opaque ? Color.WHITE : Color.TRANSPARENT);
    }

    /** Whether the page's background lets what is behind show through. */
    public enum TransparencyMode {
        opaque,
        transparent
    }
}
