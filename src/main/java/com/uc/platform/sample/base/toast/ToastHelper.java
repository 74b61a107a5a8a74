/*
 * Shows one short text toast at a time from any thread, styled by the static fields. Each call
 * posts to the main looper, cancels the toast still showing, and builds a new one. It then sets
 * the text appearance, colour, optional size and the position. For the background, a resource wins
 * over a tint colour. When the platform gives the toast no view, the text is shown unstyled.
 */
package com.uc.platform.sample.base.toast;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.TextViewCompat;

import com.uc.platform.framework.base.app.AppGlobals;

public final class ToastHelper {
    /**
     * Only read and written on the main thread, inside the posted runnables.
     */
    static Toast toast = null;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static int mLayoutId = -1;
    static int mGravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
    static int offsetX = 0;
    /**
     * 64dp converted to pixels and rounded. At density 3.0 that is 192.5, which truncates to 192px
     * above the bottom.
     */
    static int offsetY = (int) (64 * AppGlobals.ApplicationHolder.INSTANCE.mApplication.getResources().getDisplayMetrics().density + 0.5);
    /**
     * ARGB colour with alpha 0x99, which is about 60% opaque black.
     */
    static int backgroundColor = 0x99000000;
    static int backgroundResId = -1;//-1表示没设置
    static int mTextColor = Color.WHITE;
    /**
     * -1 keeps the size from TextAppearance; any other value is applied in sp.
     */
    static int textSize = -1;

    public static void show(final CharSequence text) {
        // Posting makes show() callable from background threads, since toasts must be created on
        // the main looper.
        mainHandler.post(new Runnable() {
            public final void run() {
                // Cancelling first stops rapid calls from queueing toasts one after another.
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }

                toast = Toast.makeText(AppGlobals.ApplicationHolder.INSTANCE.mApplication, text, Toast.LENGTH_SHORT);
                View toastView = toast.getView();
                // Text toasts of an app targeting Android 11+ have no view: the system draws them unstyled.
                if (toastView == null) {
                    toast.show();
                    return;
                }
                TextView messageView = toastView.findViewById(android.R.id.message);

                TextViewCompat.setTextAppearance(messageView, android.R.style.TextAppearance);
                messageView.setTextColor(mTextColor);

                if (textSize != -1) {
                    messageView.setTextSize(textSize);
                }

                toast.setGravity(mGravity,offsetX,offsetY);

                if (toast != null) {
                    View view = toast.getView();

                    // A background resource replaces the frame, and the message's own background
                    // is cleared so it does not draw on top of it.
                    if (backgroundResId != -1) {
                        view.setBackgroundResource(backgroundResId);
                        messageView.setBackgroundColor(Color.TRANSPARENT);
                    } else if (backgroundColor != -1) {
                        Drawable toastBackground = view.getBackground();
                        Drawable messageBackground = messageView.getBackground();

                        // When both layers have drawables, only the outer frame is tinted and the
                        // message layer is cleared, so the colour is not applied twice.
                        if (toastBackground != null && messageBackground != null) {
                            // SRC_IN keeps the drawable's shape, such as rounded corners, and
                            // fills it with backgroundColor.
                            toastBackground.setColorFilter(new PorterDuffColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN));
                            messageView.setBackgroundColor(Color.TRANSPARENT);
                        } else if (toastBackground != null) {
                            toastBackground.setColorFilter(new PorterDuffColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN));
                        } else if (messageBackground != null) {
                            messageBackground.setColorFilter(new PorterDuffColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN));
                        } else {
                            // With no drawable to tint, a flat colour fills the view's rectangle.
                            view.setBackgroundColor(backgroundColor);
                        }
                    }
                }

                toast.show();
            }
        });
    }
}
