/*
 * Shows an IMAGE splash by loading data.resPath through Glide into one ImageView that this factory
 * creates and keeps. createView must run before bindData, because bindData targets the cached
 * imageView field; the splash views meet this by calling createView in their constructors and
 * bindData in load.
 */
package com.uc.platform.sample.base.splash.view.factory;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.uc.platform.framework.glide.GlideRequests;
import com.uc.platform.sample.base.splash.model.SplashData;
import com.uc.platform.sample.base.splash.view.SplashViewFactory;

/**
 * <p> 适用于 {@link com.uc.platform.sample.base.splash.SplashType#IMAGE} 的视图
 *  Factory
 */
public final class ImageViewFactory implements SplashViewFactory {

    // ===============================================================================
    //     Fields
    // ===============================================================================
    private ImageView imageView;

    // ===============================================================================
    //     Service Methods
    // ===============================================================================
    @Override
    public final void bindData(SplashData data) {
        ((GlideRequests) Glide.with(imageView))
                .load(data.resPath)
                .Bm()
                .into(imageView);
    }

    @Override
    public final View createView(Context context) {
        // Lazy creation with caching means repeated calls return the same ImageView, so bindData
        // always targets the view the splash already placed in its layout.
        if (imageView == null) {
            imageView = new ImageView(context);
        }
        return imageView;
    }
}
