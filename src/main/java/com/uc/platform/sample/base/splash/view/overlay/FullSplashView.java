/*
 * Full-screen splash: the whole content area is one FrameLayout holding the factory's view at full
 * size, and a tap on that view goes through handleClick to the listener's onSplashClick. The
 * container is built once in the constructor, and createContentView returns that same instance on
 * each call, which attach then places under the skip row.
 */
package com.uc.platform.sample.base.splash.view.overlay;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.uc.platform.sample.base.splash.SplashLog;
import com.uc.platform.sample.base.splash.model.SplashData;

public final class FullSplashView extends AbstractSplashView {

    // ===============================================================================
    //     Fields
    // ===============================================================================
    private FrameLayout contentContainer;

    public FullSplashView(Context context, SplashData data, SplashViewListener listener) {
        // super runs first, so data, the listener and the button row exist before getViewFactory
        // and createView run below.
        super(context, data, listener);

        contentContainer = new FrameLayout(getContext());

        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // With MATCH_PARENT in both directions the view fills the container; CENTER only shifts it
        // if it measures smaller.
        layoutParams.gravity = Gravity.CENTER;
        // Null for non-IMAGE types; contentContainer then stays empty and has no click handler.
        final View subView = getViewFactory().createView(context);
        if (subView != null) {
            // Only the factory's own view is clickable, not the empty parts of contentContainer.
            subView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    SplashLog.log("FullSplashView", "onClick");
                    handleClick();
                }
            });
            contentContainer.addView(subView, layoutParams);
        }
    }

    // ===============================================================================
    //     Override Methods
    // ===============================================================================
    @Override
    public final View createContentView() {
        return contentContainer;
    }
}
