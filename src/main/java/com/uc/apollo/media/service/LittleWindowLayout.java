/*
 * Builds and manages the single overlay window that plays an element's video outside the page.
 * open creates the layout, places it near the bottom-right corner and joins its Client to the
 * element's MediaPlayerHolder. dismiss detaches the client, resets the toolbar, flushes the action
 * counts and removes the view. Size and position live in the shared windowRect and always pass
 * through moveTo, which clamps them to the screen before updating the window; reposition and fling
 * both end there. The surface callbacks hand the SurfaceView's surface to the client while it
 * exists.
 */
package com.uc.apollo.media.service;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.uc.apollo.Settings;
import com.uc.apollo.media.LittleWindowController;
import com.uc.apollo.media.base.Config;
import com.uc.apollo.media.impl.MediaPlayerClient;
import com.uc.apollo.media.impl.MediaPlayerHolder;
import com.uc.apollo.media.impl.PlayerRegistry;
import com.uc.apollo.util.ApolloUtil;

/**
 * The floating little window: a system overlay holding the video surface and the toolbar, showing the player of one
 * page element as another client of it. One shows at a time; the window's bounds are static.
 */
public final class LittleWindowLayout extends FrameLayout {
    static final int baseVelocity = ApolloUtil.dpToPx(1000);
    static final int borderWidth = ApolloUtil.dpToPx(1);
    /**
     * Gap used when placing a new window: one margin (6 dp) from the right edge and eight (48 dp)
     * from the bottom.
     */
    static final int margin = ApolloUtil.dpToPx(6);
    static final int defaultWidth = ApolloUtil.dpToPx(240);
    static final int defaultHeight = ApolloUtil.dpToPx(135);
    /**
     * Lower limit for the width in moveTo; the height's only lower limit is 1 px.
     */
    static final int minWidth = ApolloUtil.dpToPx(120);
    /**
     * One rect shared by every instance, since only one window shows; it outlives a dismissed
     * window and the next open overwrites it.
     */
    static final WindowRect windowRect = new WindowRect();
    /**
     * The showing window, or null; dismiss clears it before tearing anything down, so a nested
     * dismiss returns at once.
     */
    static LittleWindowLayout current;
    /**
     * Zero until updateBounds first runs; moveTo reads the screen size itself in that case.
     */
    private static int screenWidth, screenHeight;
    /**
     * At most one fling runs at a time; cancelAnimation stops it and forgets it.
     */
    private static ValueAnimator animator;

    final Client client;
    final LittleWindowToolbarImpl toolbar;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    /**
     * Kept so dismiss can flush the statistics under this element.
     */
    private final int domId;

    /** The window's bounds in screen pixels. */
    static final class WindowRect {
        int x, y, w, h;
    }

    private LittleWindowLayout(Context context, int domId) {
        super(context);
        this.domId = domId;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        client = new Client();
        toolbar = new LittleWindowToolbarImpl(context, client);
        SurfaceView surface = new SurfaceView(context);
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The client gets the surface only once it exists and loses it when the surface is
                // destroyed.
                client.setSurface(holder.getSurface());
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                client.setSurface(null);
            }
        });
        // The surface is added first, so the toolbar draws over the video.
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(toolbar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the player of element domId in the little window when Settings.supportLittleWindow allows it and the
     * element has a player; returns whether it shows.
     */
    public static boolean show(int domId) {
        // The setting is checked first, and open is reached only when the element already has a
        // holder.
        return Settings.supportLittleWindow(null) && PlayerRegistry.getHolder(domId) != null && open(domId);
    }

    /** Opens the window on element domId's player, closing one that shows. */
    static boolean open(int domId) {
        Context context = Config.getContext();
        MediaPlayerHolder holder = PlayerRegistry.getHolder(domId);
        // When either is missing, nothing changes and a window that is showing stays.
        if (context == null || holder == null) return false;
        // Closing first keeps a single overlay; it also flushes the previous element's statistics.
        dismiss();
        LittleWindowLayout layout = new LittleWindowLayout(context, domId);
        // current is set before updateBounds, so the metrics come from this window's context.
        current = layout;
        updateBounds();
        // On a 1080x1920 screen at 3x density: w 720, h 405, x = 1080 - 720 - 18 = 342, y = 1920 -
        // 405 - 144 = 1371.
        windowRect.w = defaultWidth;
        windowRect.h = defaultHeight;
        windowRect.x = screenWidth - defaultWidth - margin;
        windowRect.y = screenHeight - defaultHeight - margin * 8;
        // An application overlay draws above other apps; not focusable, so key input stays with
        // the window below it.
        layout.params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        layout.params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layout.params.format = PixelFormat.TRANSLUCENT;
        // With START|TOP gravity, params.x and params.y are offsets from the top-left corner,
        // matching windowRect.
        layout.params.gravity = Gravity.START | Gravity.TOP;
        applyRect(layout);
        layout.windowManager.addView(layout, layout.params);
        // The client joins last, once the window is shown.
        layout.client.join(holder, domId);
        return true;
    }

    /** Closes the little window, if one shows. */
    public static void dismiss() {
        LittleWindowLayout layout = current;
        if (layout == null) return;
        // Cleared first, so a dismiss reached again from close or maximize returns at once.
        current = null;
        // Stops a fling, so it no longer rewrites windowRect once the window is gone.
        cancelAnimation();
        // Leaving stops the position ticks and detaches from the holder.
        layout.client.leave();
        layout.toolbar.reset();
        LittleWindowActionStatistic.Factory.getInstance().flush(layout.domId);
        layout.windowManager.removeView(layout);
    }

    /** Reads the screen size again. */
    static void updateBounds() {
        // Uses the showing window's context when there is one, and the SDK's otherwise.
        DisplayMetrics metrics = (current != null ? current.getContext() : Config.getContext()).getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /** Fits the window to the video's aspect ratio and back inside the screen. */
    static void reposition() {
        LittleWindowLayout layout = current;
        if (layout == null) return;
        // The width is kept and the height follows the video's aspect ratio; with an unknown size
        // (0), the current height stays. Example: width 720 with a 1280x720 video gives 720 * 720
        // / 1280 = 405.
        int w = windowRect.w, h = windowRect.h;
        if (layout.client.videoWidth > 0 && layout.client.videoHeight > 0) {
            // The long cast keeps w * videoHeight from overflowing an int.
            h = (int) ((long) w * layout.client.videoHeight / layout.client.videoWidth);
        }
        moveTo(windowRect.x, windowRect.y, w, h);
    }

    static void cancelAnimation() {
        if (animator != null) animator.cancel();
        animator = null;
    }

    /** Throws the window with velocity (px/s); it glides a quarter second's way and stops inside the screen. */
    static void fling(int velocityX, int velocityY, int unusedX, int unusedY) {
        cancelAnimation();
        final int fromX = windowRect.x, fromY = windowRect.y;
        // A quarter of the px/s velocity is the distance covered in 250 ms; for example, velocityX
        // 2000 moves 500 px before clamping.
        final int toX = fromX + velocityX / 4, toY = fromY + velocityY / 4;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(250);
        animator.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            // Every frame goes through moveTo, so the glide stops at the screen edge instead of
            // leaving the screen.
            moveTo(fromX + (int) ((toX - fromX) * f), fromY + (int) ((toY - fromY) * f), windowRect.w, windowRect.h);
        });
        animator.start();
    }

    /** Moves and sizes the window, kept at least minWidth wide and inside the screen. */
    static void moveTo(int x, int y, int w, int h) {
        // Lets moveTo work before any open has read the screen size.
        if (screenWidth == 0) updateBounds();
        // The width is clamped to [minWidth, screen width]; for example, 100 becomes 360 on a 3x
        // screen.
        int width = Math.max(minWidth, Math.min(w, screenWidth));
        // The height is scaled by the same factor as the width to keep the shape, then clamped to
        // [1, screen height]; max(w, 1) guards against w = 0. Example on a 3x screen: w 100, h 50
        // gives width 360 and height 50 * 360 / 100 = 180.
        int height = Math.max(1, Math.min(h * width / Math.max(w, 1), screenHeight));
        windowRect.w = width;
        windowRect.h = height;
        // Both position clamps keep the whole window on screen; a window as wide as the screen
        // gets x = 0.
        windowRect.x = Math.max(0, Math.min(x, screenWidth - width));
        windowRect.y = Math.max(0, Math.min(y, screenHeight - height));
        LittleWindowLayout layout = current;
        if (layout != null) {
            // Only a showing window is laid out again; otherwise only windowRect changes.
            applyRect(layout);
            layout.windowManager.updateViewLayout(layout, layout.params);
        }
    }

    private static void applyRect(LittleWindowLayout layout) {
        layout.params.x = windowRect.x;
        layout.params.y = windowRect.y;
        layout.params.width = windowRect.w;
        layout.params.height = windowRect.h;
    }

    /**
     * The little window's client of the element's player (id 1) and the toolbar's controller: player state goes to
     * the toolbar, with the position every half second while shown.
     */
    final class Client extends MediaPlayerClient implements LittleWindowController {
        /**
         * Ticks run on the main thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Zero until known; while either is zero, reposition keeps the current height.
         */
        int videoWidth, videoHeight;
        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                MediaPlayerHolder holder = getHolder();
                // Once the holder or its player is gone, the tick stops rescheduling; otherwise it
                // reposts itself every 500 ms until leave removes it.
                if (holder == null || holder.player == null) return;
                toolbar.onPositionChanged(holder.player.getCurrentPosition());
                handler.postDelayed(this, 500);
            }
        };

        Client() {
            super(1);
        }

        void join(MediaPlayerHolder holder, int domId) {
            attach(domId, null, null, true);
            videoWidth = holder.getVideoWidth();
            videoHeight = holder.getVideoHeight();
            // The toolbar is brought up to date at once, since prepare or start may have happened
            // before this client joined.
            if (holder.prepared()) toolbar.onPrepared(holder.getDuration(), videoWidth, videoHeight);
            if (holder.isPlaying()) toolbar.onPlay(); else toolbar.onPause();
            // Position ticks start now and run until leave.
            handler.post(tick);
        }

        void leave() {
            handler.removeCallbacks(tick);
            detach();
        }

        @Override
        public void play() {
            MediaPlayerHolder holder = getHolder();
            // Without a holder, the tap does nothing.
            if (holder != null) holder.startPlayback(this);
        }

        @Override
        public void pause() {
            MediaPlayerHolder holder = getHolder();
            if (holder != null) holder.pausePlayback();
        }

        @Override
        public void seekTo(int msec) {
            MediaPlayerHolder holder = getHolder();
            // Seeking also needs a player in the holder; without one, the request is dropped.
            if (holder != null && holder.player != null) holder.seekTo(this, msec);
        }

        @Override
        public void close() {
            dismiss();
        }

        @Override
        public void maximize() {
            // Counted before dismiss, so dismiss's flush reports this action along with the rest.
            LittleWindowActionStatistic.Factory.getInstance().onAction(6);
            // The context is read before dismiss removes the window.
            Context context = getContext();
            dismiss();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // NEW_TASK is needed to start an activity from a context that is not an activity;
            // without a launch intent, nothing is started.
            if (launch != null) context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        @Override
        public void onPrepared(int duration, int width, int height) {
            toolbar.onPrepared(duration, width, height);
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            // Stored for reposition, which shapes the window to this size.
            videoWidth = width;
            videoHeight = height;
            toolbar.onVideoSizeChanged(width, height);
        }

        @Override
        public void onPrepareBegin() {
            toolbar.onPreparing();
        }

        @Override
        public void onStart() {
            toolbar.onPlay();
        }

        @Override
        public void onPause() {
            toolbar.onPause();
        }

        @Override
        public void onCompletion() {
            toolbar.onCompletion();
        }

        @Override
        public void onSeekTo(int msec) {
            // A seek moves the toolbar's position at once instead of waiting for the next tick.
            toolbar.onPositionChanged(msec);
        }

        @Override
        public void onReset() {
            toolbar.reset();
        }
    }
}
