/*
 * Carries the stream facts a player reads in setDemuxerConfig. A missing track config marks that
 * track as absent.
 */
package com.uc.apollo.media.codec;

/**
 * What a demuxer found in a stream: its duration (ms) and its video and audio tracks. An update config (mIsUpdate)
 * changes the tracks of a stream already playing.
 */
public final class DemuxerConfig {
    public boolean mIsUpdate;
    public int mDuration;
    public VideoConfig mVideoConfig;
    public AudioConfig mAudioConfig;

    /**
     * Gives 0 when there is no video track, and the same holds for the height.
     */
    public int getVideoWidth() {
        return mVideoConfig != null ? mVideoConfig.mWidth : 0;
    }

    public int getVideoHeight() {
        return mVideoConfig != null ? mVideoConfig.mHeight : 0;
    }

    public int getDuration() {
        return mDuration;
    }

    public boolean videoEnable() {
        return mVideoConfig != null;
    }

    public boolean audioEnable() {
        return mAudioConfig != null;
    }

    /**
     * The codec, width and height of the video track; it is only present when the stream has
     * video.
     */
    public static final class VideoConfig {
        public int mVideoCodec;
        public int mWidth;
        public int mHeight;
    }

    /**
     * The audio track's codec; its presence alone is what audioEnable reports.
     */
    public static final class AudioConfig {
        public int mAudioCodec;
    }
}
