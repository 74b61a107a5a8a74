/*
 * Base splash overlay: it builds a countdown timer and a top row holding a WiFi-preload label and
 * a skip button, picks a SplashViewFactory from data.type, and reports clicks, closes, loading and
 * countdown end to an optional SplashViewListener. Subclass constructors create the factory's view
 * and their own content; attach adds that content at full size to a parent FrameLayout with the
 * row over it, and load binds data through the same factory, starts the countdown and posts
 * onLoad. The skip button's text is set only by timer ticks, so it stays blank until load starts
 * the timer.
 */
package com.uc.platform.sample.base.splash.view.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.platform.sample.base.splash.SplashLog;
import com.uc.platform.sample.base.splash.SplashType;
import com.uc.platform.sample.base.splash.model.SplashData;
import com.uc.platform.sample.base.splash.view.SplashView;
import com.uc.platform.sample.base.splash.view.SplashViewFactory;
import com.uc.platform.sample.base.splash.view.factory.EmptyViewFactory;
import com.uc.platform.sample.base.splash.view.factory.ImageViewFactory;
import com.uc.platform.sample.display.DisplayUtils;
import com.uc.util.base.thread.TaskExecutor;

/**
 * <p> 开屏控件的父类
 */
public abstract class AbstractSplashView implements SplashView {

    // ===============================================================================
    //     Internals
    // ===============================================================================
    public interface SplashViewListener {

        /**
         * 点击开屏内容区域时回调
         */
        void onSplashClick(SplashData data);

        /**
         * 关闭按钮点击
         */
        void onClose(SplashData data);

        /**
         * {@link AbstractSplashView#load()} 完毕
         */
        void onLoad(SplashData data);

        /**
         * 倒计时结束
         */
        void onCountdownFinish(SplashData data);
    }

    // ===============================================================================
    //     Fields
    // ===============================================================================
    CountDownTimer countDownTimer;

    /**
     * Created lazily by getViewFactory and then reused, so the view a subclass creates and the
     * data bound in load meet in one factory.
     */
    private SplashViewFactory viewFactory;

    /**
     * Horizontal row aligned right and centred vertically; attach stretches it across the parent's
     * top edge.
     */
    private LinearLayout container;
    private TextView wifiLabel;

    SplashViewListener listener;

    SplashData data;

    private Context mContext;

    TextView skipButton;

    /**
     * data must be non-null because data.duration is read here; listener may be null, and each
     * callback site then posts nothing.
     */
    public AbstractSplashView(Context context, SplashData data,  SplashViewListener listener) {
        SplashLog.log("AbstraceSplashView", "Create");

        this.data = data;
        this.mContext = context;
        this.listener = listener;

        // --------------- Timer
        final long duration = data.duration;

        // The extra second offsets the floor in onTick: with duration 5 the timer runs 6000 ms at
        // 1000 ms steps, and a tick with 5990 ms left shows 5 rather than 4.
        countDownTimer = new CountDownTimer((duration + 1) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remainder, e.g. 5990 ms gives 5 and 999 ms gives 0.
                final long secondsLeft = millisUntilFinished / 1000;
                SplashLog.log("AbstraceSplashView", "onTick:" + secondsLeft);
                if (skipButton != null) {
                    skipButton.setText(String.format("跳过 %s", "" + secondsLeft));
                }
            }

            @Override
            public void onFinish() {
                SplashLog.log("AbstraceSplashView", "onFinish");
                // onCountdownFinish reaches the listener as a posted task, not inline, like every other
                // listener callback here.
                if (AbstractSplashView.this.listener != null) {
                    TaskExecutor.post(2, new Runnable() {
                        @Override
                        public final void run() {
                            AbstractSplashView.this.listener.onCountdownFinish(AbstractSplashView.this.data);
                        }
                    });
                }

            }
        };

        container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        // Fixed 60 by 24 dp skip button kept 20 dp from the row's right edge.
        final LinearLayout.LayoutParams countTextLayoutParams =
                new LinearLayout.LayoutParams(DisplayUtils.dp2px(60), DisplayUtils.dp2px(24));
        countTextLayoutParams.rightMargin = DisplayUtils.dp2px(20);

        final LinearLayout.LayoutParams wifiTextLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        wifiTextLayoutParams.rightMargin = DisplayUtils.dp2px(10);

        wifiLabel = new TextView(mContext);
        wifiLabel.setSingleLine();
        wifiLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dp2px(11));
        wifiLabel.setTextColor(Color.WHITE);
        wifiLabel.setText("已WiFi预载");
        // Shadow 1 dp below the text in translucent black so the white label stays visible over
        // light images.
        wifiLabel.setShadowLayer(DisplayUtils.dp2px(1), 0, DisplayUtils.dp2px(1), 0x99000000);

        // Added before skipButton, so in the right-aligned horizontal row the label sits to the
        // button's left.
        container.addView(wifiLabel, wifiTextLayoutParams);

        skipButton = new TextView(mContext);

        GradientDrawable rect = new GradientDrawable();
        rect.setShape(GradientDrawable.RECTANGLE);
        rect.setColor(0x7F333333);
        // A radius far larger than the 24 dp height rounds both ends fully, giving a pill shape.
        rect.setCornerRadius(DisplayUtils.dp2px(100));
        skipButton.setBackground(rect);

        skipButton.setSingleLine();
        skipButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dp2px(12));
        skipButton.setTextColor(Color.WHITE);
        skipButton.setGravity(Gravity.CENTER);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                SplashLog.log("AbstraceSplashView", "on CloseView Click");
                // Cancelling here keeps onCountdownFinish from firing after onClose for the same splash.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (listener != null) {
                    TaskExecutor.post(2, new Runnable() {
                        @Override
                        public final void run() {
                            listener.onClose(AbstractSplashView.this.data);
                        }
                    });
                }
            }
        });

        container.addView(skipButton, countTextLayoutParams);

    }

    // ===============================================================================
    //     Methods
    // ===============================================================================

    /**
     * 绑定的数据也是{@link #data}
     *
     * @return 返回具体的前景视图
     */
    public abstract View createContentView();

    // ===============================================================================
    //     Base Methods
    // ===============================================================================
    @Override
    public final void load() {
        // bindData needs the factory's view to exist, which FullSplashView and HalfSplashView
        // ensure by calling createView in their constructors before load can run.
        SplashLog.log("AbstraceSplashView", "load: SplashData{%s}", data.toString());
        getViewFactory().bindData(data);
        if (countDownTimer != null) {
            countDownTimer.start();
        }
        if (listener != null) {
            TaskExecutor.post(2, new Runnable() {
                @Override
                public final void run() {
                    listener.onLoad(AbstractSplashView.this.data);
                }
            });
        }
    }

    @Override
    public final void attach(FrameLayout parent) {
        SplashLog.log("AbstraceSplashView", "attach");
        // Content is added first and the button row second, so in the FrameLayout the row draws on
        // top of the content.
        parent.addView(createContentView(),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 跳过按钮
        final FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        containerLayoutParams.topMargin = DisplayUtils.dp2px(24);
        parent.addView(container, containerLayoutParams);
    }

    // -------------------------------------------------------------------------------
    //     Internals
    // -------------------------------------------------------------------------------

    /**
     * 获取对应的 {@link SplashViewFactory}
     */
    public final SplashViewFactory getViewFactory() {
        // Returning the cached factory matters: ImageViewFactory remembers the ImageView it
        // created, and a fresh instance would have no view to bind into.
        if (viewFactory != null) {
            return viewFactory;
        }

        // Compares ordinals, so only the IMAGE constant gets an ImageViewFactory; every other type
        // gets EmptyViewFactory.
        if (data.type.ordinal() == SplashType.IMAGE.ordinal()) {
            viewFactory = new ImageViewFactory();
        } else {
            viewFactory = new EmptyViewFactory();
        }
        return viewFactory;
    }

    public final Context getContext() {
        return mContext;
    }

    /**
     * Package-private entry for subclass click handlers; it posts onSplashClick with the current
     * data, or does nothing when listener is null.
     */
    final void handleClick() {
        SplashLog.log("AbstraceSplashView", "handleSplashViewClick");
        if (listener != null) {
            TaskExecutor.post(2, new Runnable() {
                @Override
                public final void run() {
                    listener.onSplashClick(data);
                }
            });
        }
    }
}
