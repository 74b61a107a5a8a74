/*
 * Wraps a VideoPlayer backend picked in the constructor and forwards looping, duration, start and
 * one view option to it. The inner PlayerListener receives player callbacks, and most of them do
 * nothing. On a size change it stores the reported MediaPlayer and dimensions on the outer
 * instance. It then binds that player to the held surface and starts it when playState is 1. Cache
 * updates keep the smallest cached position. surface, playState and mediaPlayer are shared between
 * the outer class and the listener.
 */
package com.uc.ump_video_plugin;

import android.content.Context;
import android.view.Surface;
import android.view.View;

import com.uc.apollo.media.MediaPlayer;
import com.uc.apollo.widget.VideoView;

import java.util.Map;

public final class FlutterVideoPlayer {

    private final String TAG = "FlutterMediaPlayer";

    private Context mContext;
    protected boolean looping;

    int playState = 0; //初始化本播放器状态
    /**
     * Smallest value from the most recent cache map, or -1 when that map was empty.
     */
    int cachedPosition;

    Surface surface;
    MediaPlayer mediaPlayer;
    VideoPlayerListener listener;
    int mVideoWidth;
    int mVideoHeight;

    VideoPlayer playerImpl;

    public FlutterVideoPlayer(Context context) {
        this.mContext = context;
        // viewType is a fixed local, so the switch takes the APOLLO branch and creates an
        // ApolloVideoPlayer.
        VideoExportConst.VideoViewType viewType = VideoExportConst.VideoViewType.APOLLO;
        switch (viewType) {
            case APOLLO:
                playerImpl = new ApolloVideoPlayer(mContext, null, true);
                break;
            default:
                playerImpl = null;
                break;
        }
        new StringBuilder().append(playerImpl.getViewType());
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        // The flag reaches the backend as the string "1" or "0".
        playerImpl.setOption("rw.instance.set_looping", this.looping ? "1" : "0");
    }

    public int getDuration() {
        // Returns -1 when there is no backend.
        return playerImpl != null ? playerImpl.getDuration() : -1;
    }

    public void start() {
        if (playerImpl != null) {
            playerImpl.start();
        }
    }

    /**
     * The boolean is sent as the text "true" or "false", and only when the backend view is a
     * VideoView. Any exception, including one from a null backend, is printed and swallowed.
     */
    public void setVideoOption(boolean isNpapiActive) {
        String value = String.valueOf(isNpapiActive);
        try {
            View view = playerImpl.getView();
            if (view instanceof VideoView) {
                ((VideoView) view).setOption(1007, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback sink for every player event. Only size changes and cache updates change state, and
     * both write to fields of the enclosing FlutterVideoPlayer.
     */
    public class PlayerListener
            implements VideoPlayerListener {

        @Override
        public void write(int i, Map<String, String> stringStringMap) {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onBufferingUpdate(int i) {

        }

        @Override
        public void onCompletion() {

        }

        @Override
        public void onDestroy() {

        }

        @Override
        public boolean onError(int what, int extra) {
            return false;
        }

        @Override
        public boolean onInfo(int what, int extra) {
            return false;
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
            // Stored on the outer instance so that later outer calls can reach the same
            // MediaPlayer.
            FlutterVideoPlayer.this.mediaPlayer = mediaPlayer;
            mVideoWidth = width;
            mVideoHeight = height;
            if (mediaPlayer != null) {
                // With a valid surface the player renders to it and resumes if playState is 1.
                // Otherwise the surface is detached and playback paused so the player never draws
                // to an invalid surface.
                if (surface != null && surface.isValid()) {
                    mediaPlayer.setSurface(surface);
                    if (playState == 1) {
                        mediaPlayer.start();
                    }
                }
                else {
                    mediaPlayer.setSurface(null);
                    mediaPlayer.pause();
                }
            }
        }

        @Override
        public void onCachePositionUpdate(Map map) {
            // -1 marks that no value has been seen yet. The first entry seeds pos and smaller
            // entries replace it. Example: values 500, 300 and 800 give 300, and an empty map
            // leaves -1.
            int pos = -1;
            for (Object o : map.entrySet()) {
                Map.Entry<String, Integer> item = (Map.Entry<String, Integer>) o;
                int p = item.getValue();
                if (pos == -1) {
                    pos = p;
                }
                if (pos >= p) {
                    pos = p;
                }
            }
            cachedPosition = pos;
            new StringBuilder("onCachePositionUpdate: ").append(cachedPosition).append(" duration: ")
                    .append(getDuration());
        }
    }
}
