/*
 * Builds the content view for one splash type and binds SplashData into it; AbstractSplashView
 * calls createView from subclass constructors and bindData later in load, on one factory instance.
 */
package com.uc.platform.sample.base.splash.view;

import android.content.Context;
import android.view.View;

import com.uc.platform.sample.base.splash.model.SplashData;

/**
 * <p> 创建开屏的内容视图
 */
public interface SplashViewFactory<T extends View> {

    // ===============================================================================
    //     Service Methods
    // ===============================================================================
    T createView(Context context);

    void bindData(SplashData data);
}
