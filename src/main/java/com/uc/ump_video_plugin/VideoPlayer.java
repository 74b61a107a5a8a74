/*
 * Contract for a video playback backend. It exposes the backend's view type and View, string
 * options, a URI with request headers, playback controls, position and duration queries, seeking
 * and named events. setListener is overloaded once per nested listener interface except
 * BufferListener. VideoPlayerListener extends every nested interface, so one object can be
 * registered through each overload.
 */
package com.uc.ump_video_plugin;

import android.view.View;

import com.uc.apollo.media.MediaPlayer;

import java.util.Map;

public interface VideoPlayer {

    /**
     * FlutterVideoPlayer reads this right after creating its backend.
     */
    VideoExportConst.VideoViewType getViewType();

    /**
     * 获取视频视图
     * */
    View getView();

    /**
     * 设置播放参数
     * */
    void setOption(String key, String value);

    /**
     * 设置播放地址和请求头
     */
    void setVideoURI(String uri, Map<String, String> headers);

    void start();

    void stop();

    void pause();

    void destroy();

    int getDuration();

    int getCurrentPosition();

    /**
     * 设置播放的跳转位置
     */
    void seekTo(int position);

    /**
     * Sends a named event with string key-value data to the backend.
     */
    void sendEvent(String key, Map<String, String> map);

    /**
     * 设置缓冲事件事件监听
     *
     * @param l Buffering
     */
    void setListener(VideoPlayer.BufferingListener l);

    /**
     * 设置完成事件事件监听
     *
     * @param l CompletionListener
     */
    void setListener(VideoPlayer.CompletionListener l);

    /**
     * 销毁播放事件事件监听
     *
     * @param l DestroyListener
     */
    void setListener(VideoPlayer.DestroyListener l);

    /**
     * 播放错误事件事件监听
     *
     * @param l ErrorListener
     */
    void setListener(VideoPlayer.ErrorListener l);

    void setListener(PrepareListener l);

    /**
     * 设置 seek 事件监听
     *
     * @param l setSeekListener
     */
    void setListener(VideoPlayer.SeekListener l);

    void setListener(VideoPlayer.InfoListener l);

    void setListener(VideoPlayer.ScreenListener l);

    void setListener(VideoPlayer.PlaybackStateListener l);

    /**
     * 设置视频宽高变化事件监听
     *
     * @param l VideoSizeListener {@link VideoSizeListener}
     */
    void setListener(VideoPlayer.VideoSizeListener l);

    void setListener(VideoPlayer.ProgressListener l);

    /**
     * 设置视频缓冲进度监听
     *
     * @param l setWebCachePositionListener
     */
    void setListener(VideoPlayer.CachePositionListener l);

    void setListener(VideoPlayer.TrackListener l);

    /**
     * Start and pause notifications, which the VideoPlayerListener sink receives along with the
     * rest.
     */
    interface PlaybackStateListener {
        void onStart();

        void onPause();
    }

    /**
     * Declares no methods and has no setListener overload, unlike BufferingListener, which carries
     * a percentage.
     */
    interface BufferListener {

    }

    interface TrackListener {
    }

    interface PrepareListener {

    }

    /**
     * The meaning of the boolean return is left to the backend. FlutterVideoPlayer's listener
     * returns false.
     */
    interface ErrorListener {
        boolean onError(int what, int extra);
    }

    interface SeekListener {

    }

    interface VideoSizeListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }

    interface InfoListener {
        boolean onInfo(int what, int extra);
    }

    interface ScreenListener {

    }

    interface ProgressListener {

    }

    /**
     * Raw Map. FlutterVideoPlayer's listener treats its values as Integer positions and keeps the
     * smallest.
     */
    interface CachePositionListener {
        void onCachePositionUpdate(Map map);
    }

    interface BufferingListener {
        void onBufferingUpdate(int percent);
    }

    interface CompletionListener {
        void onCompletion();
    }

    interface DestroyListener {
        void onDestroy();
    }
}
