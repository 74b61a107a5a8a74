/*
 * Converts dp to whole pixels using the application's screen density.
 */
package com.uc.platform.sample.display;

import com.uc.platform.framework.base.app.ApplicationHolder;

public final class DisplayUtils {

    public static int dp2px(float dp) {
        final float density = ApplicationHolder.InstanceHolder.instance.mApplication.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * density + 0.5f);
    }
}
