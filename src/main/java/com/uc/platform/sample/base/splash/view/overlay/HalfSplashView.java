/*
 * Half-screen splash: a white vertical column with the factory's view in an upper area that takes
 * all leftover height, above a fixed 140 dp strip showing the app logo loaded through Glide.
 * data.width, height, startX and startY size and offset the content view, and the whole upper area
 * is clickable, forwarding to handleClick. Everything is built in the constructor, and
 * createContentView hands back the same root each time.
 */
package com.uc.platform.sample.base.splash.view.overlay;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.uc.platform.framework.glide.GlideRequests;
import com.uc.platform.sample.base.splash.SplashLog;
import com.uc.platform.sample.base.splash.model.SplashData;
import com.uc.platform.sample.display.DisplayUtils;
import com.uapp.vlog.R;

public final class HalfSplashView extends AbstractSplashView {

    // ===============================================================================
    //     Fields
    // ===============================================================================
    private LinearLayout root;
    private FrameLayout imageContainer;

    private FrameLayout logoContainer;
    private ImageView imageView;

    // ===============================================================================
    //     Constructors
    // ===============================================================================
    public HalfSplashView(Context context, SplashData data, SplashViewListener listener) {
        super(context, data, listener);

        root = new LinearLayout(context);
        root.setBackgroundColor(Color.WHITE);
        root.setOrientation(LinearLayout.VERTICAL);

        imageContainer = new FrameLayout(context);
        final View subView = getViewFactory().createView(context);
        // A null view leaves imageContainer empty and unclickable, though it still fills the upper
        // area.
        if (subView != null) {
            // The listener sits on imageContainer, not the subview, so taps on empty space around
            // a smaller or offset image also count as splash clicks.
            imageContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    SplashLog.log("HalfSplashView", "onClick");
                    handleClick();
                }
            });
            // 绑定数据 将图片显示区域灌制为动态的
            final FrameLayout.LayoutParams subViewLayoutParams =
                    new FrameLayout.LayoutParams(data.width == 0 ? FrameLayout.LayoutParams.MATCH_PARENT : (int) data.width,
                            data.height == 0 ? FrameLayout.LayoutParams.MATCH_PARENT : (int) data.height);
            // A zero width or height means MATCH_PARENT; e.g. width 0 with startX 100 gives a view
            // that starts 100 px in and is 100 px narrower than the container.
            subViewLayoutParams.topMargin = (int) data.startY;
            subViewLayoutParams.leftMargin = (int) data.startX;
            imageContainer.addView(subView, subViewLayoutParams);
        }
        // Zero height with weight 1 gives imageContainer whatever root height remains after the
        // logo strip, e.g. a 2000 px root with a 420 px strip leaves 1580 px.
        final LinearLayout.LayoutParams imageLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        imageLayoutParams.weight = 1;
        root.addView(imageContainer, imageLayoutParams);
        logoContainer = new FrameLayout(context);
        final LinearLayout.LayoutParams logoLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(140));
        imageView = new ImageView(context);
        // Wrap-content with no gravity set places the logo at the strip's top-left corner.
        logoContainer.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT
                , FrameLayout.LayoutParams.WRAP_CONTENT));
        ((GlideRequests) Glide.with(context))
                .load(Integer.valueOf(R.drawable.logo)).into(imageView);
        // Added after imageContainer, so the logo strip sits at the bottom of the column.
        root.addView(logoContainer, logoLayoutParams);
    }

    // ===============================================================================
    //     Override Methods
    // ===============================================================================
    @Override
    public final View createContentView() {
        return root;
    }
}
