/*
 * A ViewPager that can block rightward drags, so the guide only moves forward unless scroll-back
 * is turned on. It remembers the last touch X between down and move events to find each move's
 * direction.
 */
package com.uc.platform.sample.base.userguide;

import android.content.Context;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public final class GuideViewPager extends ViewPager {

    private float lastTouchX;
    /**
     * False by default, so rightward moves are swallowed until setEnableScrollBack(true) is
     * called.
     */
    private boolean enableScrollBack = false;

    public GuideViewPager(@NonNull final Context context) {
        super(context);
    }

    public final void setEnableScrollBack(final boolean enable) {
        this.enableScrollBack = enable;
    }

    @Override
    public final boolean dispatchTouchEvent(final MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive change means the finger moved right, e.g. from x=100 to x=140, which
                // drags toward the previous page.
                if (ev.getX() - lastTouchX > 0) {
                    UserGuideLog.info("UserGuideView", "Move to right");
                    if (!enableScrollBack) {
                        UserGuideLog.info("UserGuideView", "Intercept Move to right");
                        // Returning true consumes the move without passing it to the pager, and
                        // skips updating lastTouchX.
                        return true;
                    }
                } else {
                    UserGuideLog.info("UserGuideView", "Move to left");
                }
                lastTouchX = ev.getX();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
