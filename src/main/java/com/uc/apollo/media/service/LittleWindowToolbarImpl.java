/*
 * Draws the touch overlay of a small floating video window and turns touches on it into window
 * moves, resizes and player commands. It stacks a border, corner buttons, a centred play and seek
 * bar, a loading spinner, a time label and a progress bar. Player callbacks such as onPrepared,
 * onPositionChanged, onPlay and onPause write the shared playback fields, and those fields decide
 * what updateControls shows. ToolbarHandler runs delayed show, hide, stall and reposition
 * messages, so the control bar appears after a tap and hides itself three seconds into playback.
 * onTouchEvent sends drags, flings, corner resizes and pinches to LittleWindowLayout, and sends
 * taps to the controller; in "floating" mode only taps act.
 */
package com.uc.apollo.media.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.apollo.media.LittleWindowConfig;
import com.uc.apollo.media.LittleWindowController;
import com.uc.apollo.media.LittleWindowToolbar;
import com.uc.apollo.media.base.Resources;
import com.uc.apollo.media.impl.BasePlayer;
import com.uc.apollo.media.widget.ImageViewEx;
import com.uc.apollo.util.ApolloUtil;

import java.lang.ref.WeakReference;

/**
 * This is the touchable toolbar of the little window.
 *
 */
/* package */ final class LittleWindowToolbarImpl extends FrameLayout implements LittleWindowToolbar {
    private static final String TAG = ServiceLog.TAG_PREFIX + "LittleWindowToolbar";

    private static final int TEXT_PADDING = ApolloUtil.dpToPx(3);
    private static final int PROGRESS_HEIGHT = ApolloUtil.dpToPx(2);
    /* package */ static final int BTN_SIZE = ApolloUtil.dpToPx(24);
    /* package */ static final int LARGE_BTN_SIZE = ApolloUtil.dpToPx(26);
    /**
     * Taps are tested against this corner square rather than the icon bounds, so a touch up to 6dp
     * outside the close or maximize icon still counts.
     */
    private static final int CORNER_HOTSPOT_SIZE = BTN_SIZE + ApolloUtil.dpToPx(6);
    /**
     * A press that starts in this bottom-right square begins a RESIZE gesture instead of a move.
     */
    private static final int RESIZE_HOTSPOT_SIZE = LARGE_BTN_SIZE;
    /* package */ static final int BTN_SPACING = ApolloUtil.dpToPx(14);
    /* package */ static final int EXPANDED_WIDTH = BTN_SIZE * 2 + LARGE_BTN_SIZE + BTN_SPACING * 4;
    /* package */ static final int EXPANDED_HEIGHT = LARGE_BTN_SIZE + BTN_SPACING * 2;

    // handler messages
    private static final int MSG_SHOW_CONTROLS = 1;
    /**
     * Posted by scheduleAutoHide; it is removed whenever the bar is shown again or hidden
     * directly.
     */
    private static final int MSG_HIDE_CONTROLS = 2;
    /**
     * Posted 250ms after onPreparing. onPlay and onPause remove it, so the spinner appears only if
     * playback has not started or paused by then.
     */
    private static final int MSG_PENDING_STALL = 3;
    /**
     * Posted 600ms after a real change of video aspect, so the window is resized to the new shape.
     */
    private static final int MSG_REPOSITION = 5;

    // scroll state
    enum TouchEventStatus {
        /**
         * IDLE is set when a gesture ends or the configuration changes. RESIZE is set for a press
         * in the bottom-right hotspot, and MOVING for a press anywhere else.
         */
        IDLE, RESIZE, MOVING;
    }
    /**
     * These flags are cleared on each ACTION_DOWN, set during moves and reported once by endTouch.
     */
    private TouchFlags gestureFlags;

    private TouchEventStatus touchStatus;
    /**
     * The tracker is created lazily by resetVelocityTracker, cleared after each gesture and
     * released in reset or finalize.
     */
    private VelocityTracker mVelocityTracker;
    private static final int TOUCH_SLOP = ApolloUtil.dpToPx(4);
    /**
     * Velocities are read in pixels per 400ms. A release below this on both axes is treated as
     * having no fling.
     */
    private static final int MIN_FLING_VELOCITY_X = LittleWindowLayout.baseVelocity / 3;
    private static final int MIN_FLING_VELOCITY_Y = LittleWindowLayout.baseVelocity / 3;

    private ControlBar controlBar; // the overlay control bar
    /**
     * This holds the pointer count seen at the last recordTouchDown. A different count in a later
     * event makes onTouchEvent record a new baseline.
     */
    private int pointerCount;
    /**
     * These are the screen coordinates of the last baseline; move and resize deltas are measured
     * from here.
     */
    private float downRawX, downRawY;
    /**
     * This stays true once the gesture has had more than one pointer. Such a release is never
     * treated as a tap.
     */
    private boolean multiTouched;
    /**
     * The press time, used to decide whether a release is a quick tap (under 200ms).
     */
    private long downTime;
    /**
     * The time of the last release that was handled as a tap; a second tap within 350ms is a
     * double tap.
     */
    private long lastTapTime;
    /**
     * The distance between pointers 0 and 1 at the last baseline; pinch deltas are measured
     * against it.
     */
    private float initialPinchDistance;

    LittleWindowActionStatistic statistic;
    /**
     * The width from onSizeChanged. It is 0 before the first layout, which keeps the progress bar
     * empty and the time label short.
     */
    private int viewWidth;
    /**
     * Its width carries the fill amount. Its top margin and height are fixed in onSizeChanged from
     * the view height.
     */
    private FrameLayout.LayoutParams progressParams;
    private View progressBar;
    private TextView timeText;
    private ImageViewEx loadingView;
    private ImageView maximizeButton;
    private ImageView closeButton;
    private ImageView resizeButton;

    /**
     * The controller receives play, pause, seekTo, close and maximize from taps.
     */
    LittleWindowController controller;

    /**
     * The handler is created before any child view, because the constructor's final hideControls
     * already removes messages through it.
     */
    ToolbarHandler handler;

    // playback status
    int position, mDuration;
    /**
     * stalled is set when a position report repeats or the pending stall message fires. While it
     * holds and the bar is hidden, the spinner shows.
     */
    boolean playing, stalled;
    /**
     * updateControls shows the time label, progress bar and seek buttons only once prepared is
     * true.
     */
    private boolean prepared;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * This is either "normal" or "floating", written only by applyMode. In "floating" mode
     * onTouchEvent handles only releases.
     */
    private String playerMode;

    /**
     * FrameLayout draws children in the order they are added, so later views such as the progress
     * bar sit above the control bar. The constructor ends in hideControls, so the toolbar starts
     * with the bar hidden.
     */
    LittleWindowToolbarImpl(Context context, LittleWindowController controller) {
        super(context);

        statistic = LittleWindowActionStatistic.Factory.getInstance();
        gestureFlags = new TouchFlags();
        touchStatus = TouchEventStatus.IDLE;
        mVideoWidth = 0;
        mVideoHeight = 0;
        playerMode = "normal";
        handler = new ToolbarHandler(this);

        this.controller = controller;

        // The fill is fully transparent, so only a stroke of LittleWindowLayout.borderWidth
        // outlines the video.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(LittleWindowLayout.borderWidth);
        gd.setColor(0x00000000);
        gd.setStroke(LittleWindowLayout.borderWidth, 0x4021210F);
        setBackgroundDrawable(gd);

        // Close
        closeButton = new ImageView(context);
        closeButton.setImageDrawable(Resources.CLOSE);
        addView(closeButton, new FrameLayout.LayoutParams(BTN_SIZE, BTN_SIZE, Gravity.START | Gravity.TOP));

        // Maximize
        if(LittleWindowConfig.supportFullScreen()) {
            maximizeButton = new ImageView(context);
            maximizeButton.setImageDrawable(Resources.MAXIMIZE);
            addView(maximizeButton, new FrameLayout.LayoutParams(BTN_SIZE, BTN_SIZE, Gravity.END | Gravity.TOP));
        }

        // Drag to resize
        resizeButton = new ImageView(context);
        resizeButton.setImageDrawable(Resources.RESIZE);
        addView(resizeButton, new FrameLayout.LayoutParams(
        		BTN_SIZE, BTN_SIZE, Gravity.END | Gravity.BOTTOM));

        // overlay control bar
        controlBar = new ControlBar(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        addView(controlBar.container, lp);

        // loading view
        loadingView = new ImageViewEx(context);
        loadingView.setImageDrawable(Resources.LOADING);
        loadingView.setVisibility(View.GONE);
        addView(loadingView, new FrameLayout.LayoutParams(
                LARGE_BTN_SIZE, LARGE_BTN_SIZE, Gravity.CENTER));

        // time text label
        timeText = new TextView(context);
        // The label is drawn at the bottom-left, inset by LittleWindowLayout.margin; its text is
        // replaced by updateTimeText.
        timeText.setBackgroundColor(0x40808182);
        timeText.setTextColor(0xFFFFFFFF);
        timeText.setText("00:00/00:00");
        lp = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM);
        lp.leftMargin = LittleWindowLayout.margin;
        lp.bottomMargin = LittleWindowLayout.margin;
        timeText.setPadding(TEXT_PADDING, 0, TEXT_PADDING, 0);
        addView(timeText, lp);

        // progress bar
        progressBar = new View(context);
        progressBar.setBackgroundColor(0xB0FF2040);
        progressParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The progress bar gets its size later: onSizeChanged sets its height and top margin, and
        // updateProgressWidth sets its width.
        progressParams.leftMargin = LittleWindowLayout.margin - 1;
        addView(progressBar, progressParams);

        hideControls();
    }

    /**
     * Returns the toolbar to its state before prepare. With prepared false, updateControls keeps
     * the time label and progress bar hidden until the next onPrepared.
     */
    @Override
    public final void reset() {
        // playback status
        playing = false;
        prepared = false;
        mDuration = position = 0;
        mVideoWidth = mVideoHeight = 0;
        // The progress bar is zeroed and the tracker is recycled and nulled, so the next gesture
        // obtains a fresh one. The controller stays for the next source's taps.
        progressParams.width = 0;
        progressBar.requestLayout();

        // release silently
        if(mVelocityTracker != null) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    protected final void finalize() throws Throwable {
        // This recycles the tracker if reset never ran before the toolbar was collected.
        super.finalize();
        if(mVelocityTracker != null) {
            mVelocityTracker.recycle();
        }
    }

    // a wrapper handy static class
    static final class ToolbarHandler extends Handler {
        /**
         * A weak reference, so delayed messages still queued do not keep the toolbar alive.
         * Messages that arrive after it has been collected are dropped.
         */
        WeakReference<LittleWindowToolbarImpl> mOwner;

        ToolbarHandler(LittleWindowToolbarImpl toolbar) {
            mOwner = new WeakReference<LittleWindowToolbarImpl>(toolbar);
        }

        @Override
        public final void handleMessage(Message msg) {
            LittleWindowToolbarImpl toolbar = mOwner.get();
            if(toolbar == null) {
                return;
            }

            switch(msg.what) {
            // Clearing both queued messages first means a show cannot be followed by an older
            // hide. Auto-hide is scheduled only while playing, so a paused bar stays until the
            // user taps. The spinner is turned off because the bar now covers the centre.
            case MSG_SHOW_CONTROLS: {
                // cancel the auto-hide task
                toolbar.handler.removeMessages(MSG_HIDE_CONTROLS);
                toolbar.handler.removeMessages(MSG_SHOW_CONTROLS);
                toolbar.controlBar.container.setVisibility(View.VISIBLE);
                toolbar.updateControls();
                if(toolbar.playing) {
                    // trigger auto-hide
                    toolbar.scheduleAutoHide();
                }
                toolbar.setLoading(false);
                break;
            }

            case MSG_HIDE_CONTROLS: {
                toolbar.hideControls();
                break;
            }

            // Bounds are refreshed before reposition so the window is placed for the current
            // screen and video size.
            case MSG_REPOSITION: {
                LittleWindowLayout.updateBounds();
                LittleWindowLayout.reposition();
                break;
            }

            // This runs only if neither onPlay nor onPause removed the message within 250ms of
            // onPreparing.
            case MSG_PENDING_STALL: {
                if(!toolbar.stalled) {
                    toolbar.stalled = true;
                    if(!toolbar.isControlBarVisible()) {
                        toolbar.setLoading(true);
                    }
                }
                break;
            }
            }
        }
    }

    // a wrapper class to facilitate layout and hit rect calculation
    final class ControlBar {
        LinearLayout container;
        ImageView backwardButton, playPauseButton, forwardButton;

        /**
         * These bounds are recomputed on every tap from the toolbar's current size and duration,
         * so they never go stale after a resize.
         */
        private int hitLeft, hitTop, hitRight, hitBottom;

        /**
         * The side buttons get a top margin of (26 - 24) / 2 = 1dp, which centres them beside the
         * taller play button. The gaps are the right margin of the backward button and the left
         * margin of the forward one.
         */
        ControlBar(Context context) {
            container = new LinearLayout(context);
            backwardButton = new ImageView(context);
            backwardButton.setImageDrawable(Resources.BACKWARD);
            playPauseButton = new ImageView(context);
            playPauseButton.setImageDrawable(Resources.PLAY);
            forwardButton = new ImageView(context);
            forwardButton.setImageDrawable(Resources.FORWARD);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(BTN_SIZE, BTN_SIZE);
            lp.topMargin = (LARGE_BTN_SIZE - BTN_SIZE) / 2;
            lp.rightMargin = BTN_SPACING;
            container.addView(backwardButton, lp);
            container.addView(playPauseButton, new LinearLayout.LayoutParams(
                    LARGE_BTN_SIZE, LARGE_BTN_SIZE));
            lp = new LinearLayout.LayoutParams(BTN_SIZE, BTN_SIZE);
            lp.topMargin = (LARGE_BTN_SIZE - BTN_SIZE) / 2;
            lp.leftMargin = BTN_SPACING;
            container.addView(forwardButton, lp);
        }

        /**
         * Playback has started, so the centre button now shows the pause icon.
         */
        final void onStart() {
            playPauseButton.setImageDrawable(Resources.PAUSE);
        }

        final boolean isContainerVisible() {
            return container.getVisibility() == View.VISIBLE;
        }

        final void setButtonsVisibility(int visibility) {
            forwardButton.setVisibility(visibility);
            backwardButton.setVisibility(visibility);
        }

        // compute the hit rect
        private void computeHitBounds() {
            // hit bounds are bigger than the container bounds
            final int width = LittleWindowToolbarImpl.this.getWidth();
            final int height = LittleWindowToolbarImpl.this.getHeight();
            // With a valid duration the hit box is EXPANDED_WIDTH by EXPANDED_HEIGHT, centred in
            // the toolbar; in a 300-wide toolbar at density 1 it spans x from 85 to 215. Otherwise
            // only the play button area counts, a box 40dp wide starting 27dp left of centre.
            if (BasePlayer.isValidDuration(mDuration)) {
                hitLeft = width / 2 - EXPANDED_WIDTH / 2;
                hitTop = height / 2 - EXPANDED_HEIGHT / 2;
                hitRight = hitLeft + EXPANDED_WIDTH;
                hitBottom = hitTop + EXPANDED_HEIGHT;
            } else {
                hitLeft = width / 2 - LARGE_BTN_SIZE / 2 - BTN_SPACING;
                hitTop = height / 2 - LARGE_BTN_SIZE / 2 - BTN_SPACING;
                hitRight = hitLeft + LARGE_BTN_SIZE + BTN_SPACING;
                hitBottom = hitTop + LARGE_BTN_SIZE + BTN_SPACING;
            }
        }

        /**
         * Coordinates are local to the toolbar. The method returns true and acts when the tap
         * falls in the hit box. A false result lets the caller toggle the bar instead.
         */
        final boolean handleTap(int tapX, int tapY) {
            computeHitBounds();

            if (tapX >= hitLeft && tapX < hitRight && tapY >= hitTop && tapY < hitBottom) {
                if (BasePlayer.isValidDuration(mDuration)) {
                    // The middle band skips one small button and 1.5 spacings at each edge. From
                    // the 85 to 215 box this gives 85 + 24 + 21 = 130 to 215 - 45 = 170, so taps
                    // between 130 and 170 toggle play, and taps outside that band seek.
                    final int playPauseLeft = hitLeft + BTN_SIZE + BTN_SPACING * 3 / 2;
                    final int playPauseRight = hitRight - (BTN_SIZE + BTN_SPACING * 3 / 2);
                    if (tapX >= playPauseLeft && tapX < playPauseRight) {
                        if (playing) {
                            statistic.onAction(1); // pause button
                            controller.pause();
                        } else {
                            statistic.onAction(0); // play button
                            controller.play();
                        }
                    } else {
                        // The step comes from SeekStepCalculator for this duration. The new
                        // position is clamped to the range 0 to mDuration.
                        int delta = SeekStepCalculator.getSeekStep(mDuration);
                        int pos = position;
                        if (tapX < playPauseLeft) {
                            // backward
                            pos -= delta;
                            if (pos < 0) {
                                pos = 0;
                            }
                            statistic.onAction(5);
                        } else {
                            // forward
                            pos += delta;
                            if (pos > mDuration) {
                                pos = mDuration;
                            }
                            statistic.onAction(4);
                        }
                        // A seek is sent only if clamping left a new position, so tapping backward
                        // at 0 sends nothing and only records the action.
                        if (pos != position) {
                            controller.seekTo(pos);
                            // a fake update
                            onPositionChanged(pos);
                            scheduleAutoHide();
                        }
                    }
                } else {
                    // Without a valid duration there are no seek zones, and any tap inside the hit
                    // box toggles play or pause.
                    if (playing) {
                        statistic.onAction(1); // pause button
                        controller.pause();
                    } else {
                        statistic.onAction(0); // play button
                        controller.play();
                    }
                }

                return true;
            }

            return false;
        }
    }

    boolean isControlBarVisible() {
        return controlBar.container.getVisibility() == View.VISIBLE;
    }

    // update the controls
    void updateControls() {
        // The seek buttons need "normal" mode, a valid duration and a width above 26 + 48 + 28 =
        // 102dp. On the hidden path the time label goes INVISIBLE while the progress bar goes
        // GONE.
        if (isControlBarVisible() && prepared) {
            // adjust the layout
            if (playerMode.equals("normal") && BasePlayer.isValidDuration(mDuration)
                    && viewWidth > LARGE_BTN_SIZE + BTN_SIZE * 2 + BTN_SPACING * 2) {
                controlBar.backwardButton.setVisibility(View.VISIBLE);
                controlBar.forwardButton.setVisibility(View.VISIBLE);
            } else {
                controlBar.backwardButton.setVisibility(View.GONE);
                controlBar.forwardButton.setVisibility(View.GONE);
            }

            timeText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            updateTimeText();
            updateProgressWidth();
            progressBar.requestLayout();
        } else {
            controlBar.backwardButton.setVisibility(View.GONE);
            controlBar.forwardButton.setVisibility(View.GONE);
            timeText.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The spinner rotates only while shown. Hiding uses INVISIBLE, where the initial state was
     * GONE.
     */
    void setLoading(boolean loading) {
        if(loading) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startRotate();
        } else {
            loadingView.stopRotate();
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Pending show and hide messages are cancelled so that a queued show cannot reopen the bar.
     * Then the spinner mirrors the stall state, because the centre is uncovered again.
     */
    void hideControls() {
        handler.removeMessages(MSG_SHOW_CONTROLS); // cancel pending triggered tasks
        handler.removeMessages(MSG_HIDE_CONTROLS); // cancel pending triggered tasks
        controlBar.container.setVisibility(View.INVISIBLE);
        updateControls();

        setLoading(stalled);
    }

    /**
     * Repeated durations are ignored. The progress width is not touched here; it follows on the
     * next position update or updateControls.
     */
    @Override
    public final void onDurationChanged(int duration) {
        if(mDuration == duration) {
            return;
        }

        mDuration = duration;
        updateTimeText();
    }

    // update the time text
    private void updateTimeText() {
        // The label reads "position/duration" only under the same 102dp width rule as the seek
        // buttons; otherwise it shows the position alone.
        if(BasePlayer.isValidDuration(mDuration) &&
                viewWidth > LARGE_BTN_SIZE + BTN_SIZE * 2 + BTN_SPACING * 2) {
            timeText.setText(ApolloUtil.formatTime(position, true) + "/" + ApolloUtil.formatTime(mDuration, true));
        } else {
            timeText.setText(ApolloUtil.formatTime(position, true));
        }
    }

    /**
     * A report equal to the stored position is taken as a stall. For example, 5000 followed by
     * 5000 sets stalled and shows the spinner if the bar is hidden, and a later 5200 clears it.
     * The label and bar are redrawn only while the control bar is visible, because they are hidden
     * otherwise.
     */
    @Override
    public final void onPositionChanged(int currentPos) {
        if(position == currentPos) {
            // got it stalled !!!
            if(!stalled) {
                stalled = true;
                if(!isControlBarVisible()) {
                    setLoading(true);
                }
            }
        } else {
            if(stalled) {
                stalled = false;
                setLoading(false);
            }

            position = currentPos;
            if (isControlBarVisible()) {
                updateTimeText();
                updateProgressWidth();
                progressBar.requestLayout();
            }
        }
    }

    private void updateProgressWidth() {
        // Fill width = (viewWidth - 2 * margin) * position / mDuration; for example 300 and 10 px
        // with 30000 of 120000 give 280 * 0.25 = 70. The condition 0 < position <= mDuration also
        // ensures mDuration > 0 before the division.
        if(viewWidth > 0 && position > 0 && position <= mDuration) {
            progressParams.width = (int)((viewWidth - LittleWindowLayout.margin * 2)
                    * (position * 1.0f / mDuration));
        } else {
            progressParams.width = 0;
        }
    }

    /**
     * This callback also fires when an ancestor's visibility changes. Hiding the toolbar, as
     * during a resize or pinch, stops the spinner.
     */
    @Override
    protected final void onVisibilityChanged(View changedView, int newVisibility) {
        super.onVisibilityChanged(changedView, newVisibility);

        if(newVisibility != View.VISIBLE) {
            setLoading(false);
        }
    }

    /**
     * The progress bar is pinned PROGRESS_HEIGHT tall, LittleWindowLayout.margin above the bottom
     * edge. The width-dependent label and button rules are then applied again.
     */
    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;

        progressParams.topMargin = h - LittleWindowLayout.margin - PROGRESS_HEIGHT;
        progressParams.height = PROGRESS_HEIGHT;
        updateProgressWidth();
        updateTimeText();

        updateControls();
    }

    /**
     * The window is placed again for the new screen, and any gesture in progress is dropped to
     * IDLE, so its later moves do nothing.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // reposition the window
        LittleWindowLayout.updateBounds();
        LittleWindowLayout.reposition();
        setVisibility(View.VISIBLE);
        touchStatus = TouchEventStatus.IDLE;
    }

    /**
     * A zero dimension is replaced by the layout defaults. A new aspect within 0.1 of the stored
     * one is ignored without storing the new size: 1920x1080 followed by 1280x720 (both 1.778) is
     * ignored, while 640x480 (1.333) is stored and posts a reposition. The first call always
     * stores, because the stored height is 0.
     */
    @Override
    public final void onVideoSizeChanged(int width, int height) {
        if(width == 0 || height == 0) {
            // unexpected size
            width = LittleWindowLayout.defaultWidth;
            height = LittleWindowLayout.defaultHeight;
        }

        if(mVideoWidth != width || mVideoHeight != height) {
            if(mVideoHeight != 0 && mVideoWidth != 0
                    && Math.abs(mVideoWidth * 1.0f / mVideoHeight - width * 1.0f / height) < 0.1f) {
                // ignore to change the size
                return;
            }

            mVideoWidth = width;
            mVideoHeight = height;

            handler.sendEmptyMessageDelayed(MSG_REPOSITION, 600);
        }
    }

    // distance between two points
    private static float distance(float x0, float y0, float x1, float y1) {
        float dx = x0 - x1;
        float dy = y0 - y1;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * This is called on press and whenever the pointer count changes, so deltas restart from the
     * new finger layout instead of jumping.
     */
    private void recordTouchDown(MotionEvent event) {
        LittleWindowLayout.updateBounds();
        pointerCount = event.getPointerCount();
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        if (pointerCount > 1) {
            initialPinchDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
        }
    }

    // reset the velocity tracker status
    private void resetVelocityTracker() {
        // Clearing a tracker that already exists drops samples taken under the previous pointer
        // layout.
        if(mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } else {
            mVelocityTracker.clear();
        }
    }

    /**
     * Each flag set during the gesture is reported once. The toolbar is shown again here because a
     * resize or a pinch hid it.
     */
    private void endTouch() {
        if(gestureFlags.moved) {
            statistic.onAction(7);
        }
        if(gestureFlags.enlarged) {
            statistic.onAction(8);
        }
        if(gestureFlags.shrunk) {
            statistic.onAction(9);
        }
        if(gestureFlags.zoomedIn) {
            statistic.onAction(10);
        }
        if(gestureFlags.zoomedOut) {
            statistic.onAction(11);
        }
        if(mVelocityTracker != null) {
            mVelocityTracker.clear();
        }
        touchStatus = TouchEventStatus.IDLE;
        pointerCount = 0;
        multiTouched = false;
        setVisibility(View.VISIBLE);
        requestLayout();
    }

    /**
     * The method returns true on every path, so the toolbar consumes every touch stream that
     * reaches it.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        // These are the local coordinates of pointer 0, used for the hotspot tests on release and
        // as the first pinch point.
        final float x = event.getX(0), y = event.getY(0);

        // In floating mode nothing is dragged. A release is routed to close, maximize, the control
        // bar or a bar toggle, in that order of hotspots.
        if(playerMode.equals("floating")) {
            // disable controlled touch
            if (action == MotionEvent.ACTION_UP) {
                if (x <= CORNER_HOTSPOT_SIZE && y <= CORNER_HOTSPOT_SIZE) {
                    controller.close();
                } else if (x >= getWidth() - CORNER_HOTSPOT_SIZE && y <= CORNER_HOTSPOT_SIZE) {
                    statistic.onAction(6); // maximize button
                    controller.maximize();
                } else if (!controlBar.isContainerVisible() || !controlBar.handleTap((int) event.getX(), (int) event.getY())) {
                    if (controlBar.isContainerVisible()) {
                        hideControls();
                    } else {
                        scheduleShowControls(350);
                    }
                }
            }

            return true;
        }

        // A running window animation is cancelled so the finger takes over the window at once.
        if(action == MotionEvent.ACTION_DOWN) {
            gestureFlags.moved = false;
            gestureFlags.enlarged = false;
            gestureFlags.shrunk = false;
            gestureFlags.zoomedIn = false;
            gestureFlags.zoomedOut = false;
            downTime = event.getEventTime();

            LittleWindowLayout.cancelAnimation();

            recordTouchDown(event);
            multiTouched = pointerCount != 1;

            // While resizing, the toolbar is hidden until endTouch shows it again.
            if (x >= getWidth() - RESIZE_HOTSPOT_SIZE && y >= getHeight() - RESIZE_HOTSPOT_SIZE) {
                touchStatus = TouchEventStatus.RESIZE;
                setVisibility(INVISIBLE);
            } else {
                touchStatus = TouchEventStatus.MOVING;
            }

            // The tracker is fed screen coordinates, since the view itself moves with the finger
            // during a drag.
            if (touchStatus == TouchEventStatus.MOVING) {
                resetVelocityTracker();
                final MotionEvent mv = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                        action, event.getRawX(), event.getRawY(), 0);
                mVelocityTracker.addMovement(mv);
                mv.recycle();
            }
        } else {
            // double touch detected
            if(event.getPointerCount() != pointerCount) {
                // The pointer count changed. The baseline is recorded again, the toolbar hides
                // while two or more fingers are down and reappears when a move drops back to one,
                // and old velocity samples are discarded.
                recordTouchDown(event);
                multiTouched = multiTouched || pointerCount != 1;
                if(pointerCount > 1) {
                    setVisibility(View.INVISIBLE);
                    // postpone set visibility after finger up
                } else if(touchStatus == TouchEventStatus.MOVING) {
                    setVisibility(View.VISIBLE);
                    requestLayout();
                }
                resetVelocityTracker();
            }

            if(action == MotionEvent.ACTION_MOVE && mVelocityTracker != null) {
                final MotionEvent mv = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                        action, event.getRawX(), event.getRawY(), 0);
                mVelocityTracker.addMovement(mv);
                mv.recycle();
            }

            float rawX = event.getRawX();
            float rawY = event.getRawY();
            // These deltas are in screen pixels from the last baseline.
            int dx = (int) (rawX - downRawX), dy = (int) (rawY - downRawY);

            if (action == MotionEvent.ACTION_UP) {
                final boolean quickTap = event.getEventTime() - downTime < 200;
                if (touchStatus == TouchEventStatus.MOVING || touchStatus == TouchEventStatus.RESIZE) {
                    // post-processing
                    // first check for the flick requirement
                    int velocX = 0, velocY = 0;
                    if (touchStatus == TouchEventStatus.MOVING && mVelocityTracker != null) {
                        // Velocities are in pixels per 400ms. A release that is not a tap calls
                        // fling even when both velocities are 0, as after a slow drag or a resize.
                        mVelocityTracker.computeCurrentVelocity(400);
                        velocX = (int) mVelocityTracker.getXVelocity();
                        velocY = (int) mVelocityTracker.getYVelocity();
                        mVelocityTracker.clear();

                        // clear out the accidental case
                        if (Math.abs(velocX) < MIN_FLING_VELOCITY_X && Math.abs(velocY) < MIN_FLING_VELOCITY_Y) {
                            velocX = velocY = 0;
                        }
                    }

                    // determine the scroll or click action
                    if ((velocX != 0 || velocY != 0)
                            || multiTouched
                            || (!quickTap && (Math.abs(rawX - downRawX) >= TOUCH_SLOP || Math.abs(rawY - downRawY) >= TOUCH_SLOP))) {
                        // fling or scroll
                        LittleWindowLayout.fling(velocX, velocY, 0, 0);
                    } else {
                        // click action, first check for double tap
                        final long eventTime = event.getEventTime();
                        // This branch runs only when the release is a tap: no fling velocity, only
                        // one pointer all along, and either a press under 200ms or a finger within
                        // TOUCH_SLOP of its baseline.
                        final boolean doubleTap = eventTime - lastTapTime < 350;
                        lastTapTime = eventTime;

                        // A double tap cancels the show that the first tap scheduled. If the bar
                        // is visible and the tap hits it, the bar acts; otherwise playback
                        // toggles.
                        if(doubleTap) {
                            // cancel pending show
                            handler.removeMessages(MSG_SHOW_CONTROLS);
                            if (!controlBar.isContainerVisible() || !controlBar.handleTap((int) event.getX(), (int) event.getY())) {
                                if (playing) {
                                    statistic.onAction(3); // double tap pause
                                    controller.pause();
                                } else {
                                    statistic.onAction(2); // double tap play
                                    controller.play();
                                }
                            }
                        } else {
                            // The bar is shown only after 350ms, so a second tap inside the
                            // double-tap window can still cancel it.
                            if (x <= CORNER_HOTSPOT_SIZE && y <= CORNER_HOTSPOT_SIZE) {
                                controller.close();
                            } else if (x >= getWidth() - CORNER_HOTSPOT_SIZE && y <= CORNER_HOTSPOT_SIZE) {
                                statistic.onAction(6); // maximize button
                                controller.maximize();
                            } else if (!controlBar.isContainerVisible() || !controlBar.handleTap((int) event.getX(), (int) event.getY())) {
                                if (controlBar.isContainerVisible()) {
                                    hideControls();
                                } else {
                                    scheduleShowControls(350);
                                }
                            }
                        }
                    }
                }
                // endTouch runs on every release, tap or drag, and returns the state to IDLE.
                endTouch();
            } else if (action == MotionEvent.ACTION_MOVE) {
                // The pinch delta is applied to the longer side, and the other side is scaled to
                // keep the shape. For a 320x180 window and a delta of 40 this gives dw = 40 and dh
                // = 22, so moveTo receives 360x202 at the same position.
                if (pointerCount > 1) {
                    // pinch zoom
                    final float secondX = event.getX(1), secondY = event.getY(1);
                    float currentDistance = distance(x, y, secondX, secondY);
                    int delta = (int) (currentDistance - initialPinchDistance);
                    if (Math.abs(delta) >= TOUCH_SLOP) {
                        // recognized zoom gesture
                        if(delta > 0) {
                            gestureFlags.zoomedIn = true;
                        } else {
                            gestureFlags.zoomedOut = true;
                        }
                    }
                    int rw = LittleWindowLayout.windowRect.w, rh = LittleWindowLayout.windowRect.h;
                    int dw, dh;
                    if(rw > rh) {
                        dw = delta;
                        dh = (int)(rh * 1.0f * delta / rw);
                    } else {
                        dh = delta;
                        dw = (int)(rw * 1.0f * delta / rh);
                    }
                    LittleWindowLayout.moveTo(LittleWindowLayout.windowRect.x, LittleWindowLayout.windowRect.y, rw + dw, rh + dh);
                } else if (touchStatus == TouchEventStatus.MOVING) {
                    // The window is offset by the delta from the baseline. The gesture counts as
                    // moved once either axis reaches TOUCH_SLOP.
                    if(Math.abs(dx) >= TOUCH_SLOP || Math.abs(dy) >= TOUCH_SLOP) {
                        gestureFlags.moved = true;
                    }
                    LittleWindowLayout.moveTo(LittleWindowLayout.windowRect.x + dx, LittleWindowLayout.windowRect.y + dy, LittleWindowLayout.windowRect.w, LittleWindowLayout.windowRect.h);
                } else if (touchStatus == TouchEventStatus.RESIZE) {
                    // Each side's change is capped by the finger's change on that axis, which
                    // keeps roughly the current aspect. With aspect 1.778, dx 40 and dy 10: dh =
                    // 22 is capped to 10, and dw = 17 stays under 40, so the window grows by
                    // 17x10.
                    final float aspect = LittleWindowLayout.windowRect.w * 1.0f / LittleWindowLayout.windowRect.h;
                    int dh = (int) (dx / aspect);
                    if (dh > dy) {
                        dh = dy;
                    }

                    int dw = (int) (dy * aspect);
                    if (dw > dx) {
                        dw = dx;
                    }

                    LittleWindowLayout.moveTo(LittleWindowLayout.windowRect.x, LittleWindowLayout.windowRect.y, LittleWindowLayout.windowRect.w + dw, LittleWindowLayout.windowRect.h + dh);
                    if(Math.abs(dw) >= TOUCH_SLOP) {
                        if(dw > 0) {
                            gestureFlags.enlarged = true;
                        } else {
                            gestureFlags.shrunk = true;
                        }
                    }
                }
            } else if (action == MotionEvent.ACTION_CANCEL) {
                // A cancelled gesture ends without a tap or fling, and any animation started
                // meanwhile is stopped.
                endTouch();
                LittleWindowLayout.cancelAnimation();
            }
        }

        return true;
    }

    /**
     * prepared is set first so that updateControls may show the label and progress bar. Duration
     * and size go through the same change checks as later updates.
     */
    @Override
    public final void onPrepared(int duration, int videoWidth, int videoHeight) {
        prepared = true;

        onDurationChanged(duration);
        onVideoSizeChanged(videoWidth, videoHeight);
        // make sure we update the progress width
        updateControls();
        updateTimeText();
    }

    static class TouchFlags {
        public boolean moved, enlarged, shrunk, zoomedIn, zoomedOut;
    }

    /**
     * The position is pushed to the full duration so the progress bar fills, and the bar is shown
     * 600ms later.
     */
    @Override
    public final void onCompletion() {
        if (BasePlayer.isValidDuration(mDuration)) {
            TaskRunner.Tracker.getInstance().onCompleted(mDuration);
        }
        onPositionChanged(mDuration);
        scheduleShowControls(600);
    }

    /**
     * playing is set at once, but the stall mark waits 250ms. The spinner therefore appears only
     * when onPlay or onPause does not arrive first.
     */
    @Override
    public final void onPreparing() {
        // postpone stall action
        handler.sendEmptyMessageDelayed(MSG_PENDING_STALL, 250);
        onPlaybackStarted();
    }

    @Override
    public final void onPlay() {
        if(handler.hasMessages(MSG_PENDING_STALL)) {
            handler.removeMessages(MSG_PENDING_STALL);
        }
        onPlaybackStarted();
    }

    /**
     * onPreparing and onPlay share this step: it sets the pause icon and hides the bar, and hiding
     * shows the spinner if a stall is already marked.
     */
    private void onPlaybackStarted() {
        playing = true;
        controlBar.onStart();
        hideControls();
    }

    /**
     * This clears any stall and shows the bar after 600ms. Because playing is false by then, the
     * show message schedules no auto-hide.
     */
    @Override
    public final void onPause() {
        if(handler.hasMessages(MSG_PENDING_STALL)) {
            handler.removeMessages(MSG_PENDING_STALL);
        }

        playing = false;
        stalled = false;
        controlBar.playPauseButton.setImageDrawable(Resources.PLAY);

        scheduleShowControls(600);
    }

    /**
     * Removing both kinds of message first leaves a single pending hide, three seconds from now.
     */
    final void scheduleAutoHide() {
        handler.removeMessages(MSG_HIDE_CONTROLS);
        handler.removeMessages(MSG_SHOW_CONTROLS);
        handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 3000);
    }

    /**
     * Any pending hide is dropped as well, so a show scheduled here cannot be overtaken by an
     * earlier auto-hide.
     */
    private void scheduleShowControls(int delay) {
        handler.removeMessages(MSG_HIDE_CONTROLS);
        handler.removeMessages(MSG_SHOW_CONTROLS);
        handler.sendEmptyMessageDelayed(MSG_SHOW_CONTROLS, delay);
    }

    @Override
    public final void onNormal() {
        applyMode("normal");
    }

    @Override
    public final void onFloating() {
        applyMode("floating");
    }

    @Override
    public final View asView() {
        return this;
    }

    /**
     * The toolbar does not use source, title or page.
     */
    @Override
    public final void onSourceChanged(String source, String title, String page) {}

    /**
     * Floating mode hides the seek buttons, maximize and resize. Normal mode shows them again. The
     * bar container's own visibility is left unchanged, and updateControls still applies its own
     * seek-button rule.
     */
    private void applyMode(String mode) {
        playerMode = mode;
        if (playerMode.equals("floating")) {
            controlBar.setButtonsVisibility(View.GONE);
            if(maximizeButton != null) {
                maximizeButton.setVisibility(View.GONE);
            }
            resizeButton.setVisibility(View.GONE);
        } else {
            controlBar.setButtonsVisibility(View.VISIBLE);
            if(maximizeButton != null) {
                maximizeButton.setVisibility(View.VISIBLE);
            }
            resizeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
