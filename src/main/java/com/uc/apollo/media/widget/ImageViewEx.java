/*
 * Adds spin control to a plain ImageView by running a view animation about its centre.
 */
package com.uc.apollo.media.widget;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * An image view that can spin its image (a loading indicator).
 */
public class ImageViewEx extends ImageView {
    public ImageViewEx(Context context) {
        super(context);
    }

    /** Spins the image once a second until stopRotate. */
    public void startRotate() {
        // The pivot sits at half the view's own width and height, so the image turns about its
        // centre. Linear interpolation keeps the speed even where one turn loops into the next.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        // A second call replaces the running animation with a new one.
        startAnimation(rotate);
    }

    public void stopRotate() {
        // Clearing the view animation leaves the image drawn unrotated again.
        clearAnimation();
    }
}
