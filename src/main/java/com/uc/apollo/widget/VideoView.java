/*
 * Wraps one player created in the constructor as an anonymous subclass whose callback overrides
 * forward to the current listener. The public methods delegate straight to that player. The
 * listener field is read on every callback, so setListener may be called before or after playback
 * starts, and a null listener silently drops events. destroy releases the player, ending the
 * view's use of it.
 */
package com.uc.apollo.widget;

import android.content.Context;
import android.net.Uri;
import android.widget.FrameLayout;

import com.uc.apollo.Settings;
import com.uc.apollo.media.MediaPlayer;

import java.util.Map;

/**
 * The SDK's video view: plays one source through its MediaPlayer onto the surface it is given, and tells its
 * listener what the player reports (position stalls 52/53 as info 701/702).
 */
public class VideoView extends FrameLayout {
    /**
     * Null until setListener is called, and it may be replaced at any time.
     */
    private Listener listener;
    private final MediaPlayer mediaPlayer;

    public VideoView(Context context, boolean isVideo) {
        super(context);
        // isVideo is passed to the player unchanged.
        mediaPlayer = new MediaPlayer(isVideo) {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                // Hands out this view's own player, the anonymous subclass, as mp.
                if (listener != null) listener.onVideoSizeChanged(this, width, height);
            }

            @Override
            public void onBufferingUpdate(int percent) {
                if (listener != null) listener.onBufferingUpdate(percent);
            }

            @Override
            public void onCompletion() {
                if (listener != null) listener.onCompletion();
            }

            @Override
            public void onError(int what, int extra) {
                if (listener != null) listener.onError(what, extra);
            }

            @Override
            public void onInfo(int what, int extra) {
                if (listener != null) listener.onInfo(what, extra);
            }

            @Override
            public void onMessage(int what, int arg, Object data) {
                // Only codes 52 and 53 pass: 52 becomes info 701, 53 becomes 702, and arg goes as
                // extra. data and every other code are dropped. Example: message (53, 7, x)
                // reaches onInfo(702, 7).
                if (listener != null && (what == 52 || what == 53)) listener.onInfo(what == 52 ? 701 : 702, arg);
            }

            @Override
            public void onStart() {
                if (listener != null) listener.onStart();
            }

            @Override
            public void onPause() {
                if (listener != null) listener.onPause();
            }
        };
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Sets one of the SDK's option codes (see Settings.setOption); false for an unknown code. */
    public boolean setOption(int option, String value) {
        // A static call on Settings, so the option is not tied to this view or its player.
        return Settings.setOption(option, value);
    }

    /** Sets an option of this view's player ("rw.instance.*"). */
    public boolean setOption(String key, String value) {
        // Unlike the int overload, this reaches only this view's player.
        return mediaPlayer.setOption(key, value);
    }

    public void setVideoURI(Uri uri, Map<String, String> headers) {
        // Headers go to the player together with the uri; playback waits for a separate start
        // call.
        mediaPlayer.setDataSource(uri, headers);
    }

    public void start() {
        mediaPlayer.start();
    }

    public void pause() {
        mediaPlayer.pause();
    }

    public void stop() {
        mediaPlayer.stop();
    }

    public void seekTo(int msec) {
        mediaPlayer.seekTo(msec);
    }

    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    /** Leaves the player; the view plays no more. */
    public void destroy() {
        mediaPlayer.release();
    }

    /** What the view's player reports, on the main thread. */
    public interface Listener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);

        void onBufferingUpdate(int percent);

        void onCompletion();

        void onError(int what, int extra);

        void onInfo(int what, int extra);

        void onStart();

        void onPause();
    }
}
