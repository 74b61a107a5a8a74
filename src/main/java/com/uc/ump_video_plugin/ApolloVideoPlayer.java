/*
 * Adapts the Apollo VideoView to the plugin's VideoPlayer interface. Control calls pass straight
 * to the view, and one VideoView.Listener installed in the constructor forwards each view event to
 * whichever typed listener is currently set. Each listener type has one slot, so setting a new
 * listener replaces the old one, and setting null silences it. Listener types the view has no
 * event for (prepare, seek, screen, progress, track) are accepted and dropped.
 */
package com.uc.ump_video_plugin;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.uc.apollo.media.MediaPlayer;
import com.uc.apollo.widget.VideoView;

import java.util.Collections;
import java.util.Map;

/**
 * The VideoPlayer back end over the Apollo SDK's VideoView. The buffer percent it hears also gives the cached
 * position (that share of the duration).
 */
final class ApolloVideoPlayer implements VideoPlayer {
    /**
     * The one view this player drives for its whole life; getView hands out this same instance.
     */
    private final VideoView videoView;
    private BufferingListener bufferingListener;
    private CompletionListener completionListener;
    private DestroyListener destroyListener;
    private ErrorListener errorListener;
    private InfoListener infoListener;
    private PlaybackStateListener playbackStateListener;
    private VideoSizeListener videoSizeListener;
    private CachePositionListener cachePositionListener;

    /** A player with options set on its view's player once a source is set; isVideo tells video from audio. */
    ApolloVideoPlayer(Context context, Map<String, String> options, boolean isVideo) {
        videoView = new VideoView(context, isVideo);
        // Installed before any listener is set. The callbacks read the listener fields at event
        // time, so listeners set later still receive events.
        videoView.setListener(new VideoView.Listener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (videoSizeListener != null) videoSizeListener.onVideoSizeChanged(mp, width, height);
            }

            @Override
            public void onBufferingUpdate(int percent) {
                if (bufferingListener != null) bufferingListener.onBufferingUpdate(percent);
                if (cachePositionListener != null) {
                    // Widened to long before multiplying, so a long duration times 100 can't
                    // overflow int. For example, a duration of 200000 at 45 percent gives 90000,
                    // reported under the key "cached".
                    int cached = (int) ((long) videoView.getDuration() * percent / 100);
                    cachePositionListener.onCachePositionUpdate(Collections.singletonMap("cached", cached));
                }
            }

            @Override
            public void onCompletion() {
                if (completionListener != null) completionListener.onCompletion();
            }

            @Override
            public void onError(int what, int extra) {
                if (errorListener != null) errorListener.onError(what, extra);
            }

            @Override
            public void onInfo(int what, int extra) {
                if (infoListener != null) infoListener.onInfo(what, extra);
            }

            @Override
            public void onStart() {
                if (playbackStateListener != null) playbackStateListener.onStart();
            }

            @Override
            public void onPause() {
                if (playbackStateListener != null) playbackStateListener.onPause();
            }
        });
        // Options are applied once here, and a null map is allowed. Later options go through
        // setOption.
        if (options != null) {
            for (Map.Entry<String, String> option : options.entrySet()) videoView.setOption(option.getKey(), option.getValue());
        }
    }

    @Override
    public VideoExportConst.VideoViewType getViewType() {
        return VideoExportConst.VideoViewType.APOLLO;
    }

    @Override
    public View getView() {
        return videoView;
    }

    @Override
    public void setOption(String key, String value) {
        videoView.setOption(key, value);
    }

    @Override
    public void setVideoURI(String uri, Map<String, String> headers) {
        videoView.setVideoURI(Uri.parse(uri), headers);
    }

    @Override
    public void start() {
        videoView.start();
    }

    @Override
    public void stop() {
        videoView.stop();
    }

    @Override
    public void pause() {
        videoView.pause();
    }

    /** Leaves the player and tells the destroy listener. */
    @Override
    public void destroy() {
        // The listener fields are not cleared here, so callbacks the view delivers afterwards
        // still reach them.
        videoView.destroy();
        // Called after the view is destroyed, so the listener observes a player that has already
        // been torn down.
        if (destroyListener != null) destroyListener.onDestroy();
    }

    @Override
    public int getDuration() {
        return videoView.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    @Override
    public void seekTo(int position) {
        // The position uses the same units as getCurrentPosition and getDuration, all read from
        // the view.
        videoView.seekTo(position);
    }

    /** The Apollo view takes no events. */
    @Override
    public void sendEvent(String key, Map<String, String> map) {
    }

    @Override
    public void setListener(BufferingListener l) {
        bufferingListener = l;
    }

    @Override
    public void setListener(CompletionListener l) {
        completionListener = l;
    }

    @Override
    public void setListener(DestroyListener l) {
        destroyListener = l;
    }

    @Override
    public void setListener(ErrorListener l) {
        errorListener = l;
    }

    /**
     * Not stored: no VideoView.Listener callback maps to this type, so it could never fire. The
     * same holds for the seek, screen, progress and track setters.
     */
    @Override
    public void setListener(PrepareListener l) {
    }

    @Override
    public void setListener(SeekListener l) {
    }

    @Override
    public void setListener(InfoListener l) {
        infoListener = l;
    }

    @Override
    public void setListener(ScreenListener l) {
    }

    @Override
    public void setListener(PlaybackStateListener l) {
        playbackStateListener = l;
    }

    @Override
    public void setListener(VideoSizeListener l) {
        videoSizeListener = l;
    }

    @Override
    public void setListener(ProgressListener l) {
    }

    @Override
    public void setListener(CachePositionListener l) {
        // Fires only from buffering updates, alongside any BufferingListener, and only while a
        // listener is set here.
        cachePositionListener = l;
    }

    @Override
    public void setListener(TrackListener l) {
    }
}
