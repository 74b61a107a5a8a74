/*
 * Fallback factory for every splash type except IMAGE: createView yields no view and bindData does
 * nothing, so the splash views skip adding content and leave their content area blank.
 */
package com.uc.platform.sample.base.splash.view.factory;

import android.content.Context;
import android.view.View;

import com.uc.platform.sample.base.splash.model.SplashData;
import com.uc.platform.sample.base.splash.view.SplashViewFactory;

public final class EmptyViewFactory implements SplashViewFactory<View> {

    // ===============================================================================
    //     Service Methods
    // ===============================================================================
    @Override
    public final void bindData(SplashData data) {
    }

    @Override
    public final View createView(Context context) {
        // Callers test for null before adding a view or attaching a click listener.
        return null;
    }
}
