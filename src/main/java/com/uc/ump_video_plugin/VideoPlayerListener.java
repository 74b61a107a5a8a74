/*
 * Combines Apollo's Statistic.Outputter with every listener interface nested in VideoPlayer into
 * one type. A single object, such as FlutterVideoPlayer.PlayerListener, can then receive all
 * player callbacks.
 */
package com.uc.ump_video_plugin;

import com.uc.apollo.media.base.Statistic;

public interface VideoPlayerListener
        extends Statistic.Outputter,
        VideoPlayer.BufferingListener,
        VideoPlayer.CompletionListener,
        VideoPlayer.DestroyListener,
        VideoPlayer.ErrorListener,
        VideoPlayer.PrepareListener,
        VideoPlayer.SeekListener,
        VideoPlayer.BufferListener,
        VideoPlayer.InfoListener,
        VideoPlayer.ScreenListener,
        VideoPlayer.PlaybackStateListener,
        VideoPlayer.VideoSizeListener,
        VideoPlayer.ProgressListener,
        VideoPlayer.CachePositionListener,
        VideoPlayer.TrackListener {

}
