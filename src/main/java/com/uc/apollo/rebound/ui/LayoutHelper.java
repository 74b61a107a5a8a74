/*
 * Package-private sizing helpers for the rebound views. dpToPx truncates toward zero, so 10 dp at
 * density 2.75 gives 27, while ApolloUtil.dpToPx rounds to 28.
 */
package com.uc.apollo.rebound.ui;

import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.FrameLayout;

/**
 * Layout helpers of the rebound views.
 */
final class LayoutHelper {
    private LayoutHelper() {
    }

    static int dpToPx(float dp, Resources resources) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    static FrameLayout.LayoutParams createLayoutParams(int width, int height) {
        return new FrameLayout.LayoutParams(width, height);
    }
}
