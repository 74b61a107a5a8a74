/* Stand-in for the Apollo MSE decoder engine (com.uc.apollo.media.impl.mse.DecoderManager): the platform codecs can't
   decode here. It takes the queued samples without decoding them, advances the position to their timestamps while
   playing, and reports first frame, seeks and completion (at the config's duration) to its listener. */
package com.uc.apollo.media.impl.mse;

import android.media.MediaCrypto;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.uc.apollo.media.codec.DemuxerConfig;
import com.uc.apollo.media.codec.DemuxerData;

import java.util.ArrayDeque;

/**
 * Decoders of one MSE player; the player reaches into its queues and flags directly.
 */
public final class DecoderManager {
    /**
     * Samples wait in mAudioQueue and mVideoQueue until processQueuedData drains them, which runs
     * only while both playing and created hold. With video enabled, created starts false, so
     * initDecoders must run before start, startDecoding or a data callback takes anything;
     * releaseDecoders and destroy clear it again. A sample timestamp of 2,500,000 moves mPosition
     * to 2500.
     */
    public final ArrayDeque<DemuxerData> mAudioQueue = new ArrayDeque<>(), mVideoQueue = new ArrayDeque<>();
    public final ArrayDeque<DemuxerData> mAudioOutputQueue = new ArrayDeque<>(), mVideoOutputQueue = new ArrayDeque<>();
    public final ArrayDeque<DemuxerData> mAudioDecodingQueue = new ArrayDeque<>(), mVideoDecodingQueue = new ArrayDeque<>();
    public final ArrayDeque<DemuxerConfig> mPendingConfigs = new ArrayDeque<>();
    public long mAudioQueueBytes, mVideoQueueBytes, mLastVideoTimestamp, mPosition, mSeekStartTime, mSeekPosition;
    public long mStatTime, mStatBytes;
    public boolean mWaitingAudioData, mWaitingVideoData, mWaitingKeyFrame, mResumePending, mAfterSeek;
    public boolean mFirstFrameAfterSeek, mStatEnabled = true;
    public int mState, mAudioFlushState, mVideoFlushState, mCodecVersion = 1;
    public Surface mSurface;
    public DemuxerConfig demuxerConfig;
    public Decoder mVideoDecoder, mAudioDecoder;
    public final Handler mHandler;

    private final DecoderListener listener;
    private boolean playing, created, completed, firstFrameSent;

    public DecoderManager(DecoderListener listener, DemuxerConfig config, MediaCrypto crypto, int wantedDecoderType) {
        this.listener = listener;
        this.demuxerConfig = config;
        this.created = !config.videoEnable();
        if (config.audioEnable()) mAudioDecoder = new Decoder(false);
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 4) resumeAfterSeek(true);
            }
        };
    }

    public boolean isDecoderCreated() {
        return created;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void start() {
        playing = true;
        processQueuedData();
    }

    public void pause() {
        playing = false;
    }

    public void destroy() {
        playing = false;
        releaseDecoders();
        mHandler.removeCallbacksAndMessages(null);
    }

    public void releaseDecoders() {
        created = !demuxerConfig.videoEnable();
        mVideoDecoder = null;
    }

    public void initDecoders(Surface surface) {
        mSurface = surface;
        mVideoDecoder = new Decoder(true);
        created = true;
    }

    public void startDecoding() {
        processQueuedData();
    }

    public void suspendRendering() {
        mSurface = null;
    }

    public void setMediaCrypto(MediaCrypto crypto) {
    }

    public void setStartPosition(int msec) {
        mPosition = msec;
    }

    public void setMuted(boolean muted) {
    }

    public void setVolume(float left, float right) {
    }

    public String getDescription() {
        return "DecoderManager(video=" + (mVideoDecoder != null) + ", audio=" + (mAudioDecoder != null) + ")";
    }

    public void flushDecoders() {
        mAudioDecodingQueue.clear();
        mVideoDecodingQueue.clear();
        completed = false;
    }

    /** While playing, takes every queued sample and moves the position (ms) to the newest timestamp. */
    public void processQueuedData() {
        if (!playing || !created) return;
        boolean video = false;
        for (ArrayDeque<DemuxerData> queue : new ArrayDeque[]{mAudioQueue, mVideoQueue}) {
            DemuxerData data;
            while ((data = queue.poll()) != null) {
                if (queue == mVideoQueue) {
                    mVideoQueueBytes -= data.size();
                    video = true;
                } else {
                    mAudioQueueBytes -= data.size();
                }
                mPosition = Math.max(mPosition, data.timestamp / 1000L);
            }
        }
        if (video && (!firstFrameSent || mFirstFrameAfterSeek)) {
            firstFrameSent = true;
            mFirstFrameAfterSeek = false;
            listener.onInfo(3, 0);
        }
        mWaitingAudioData = mAudioDecoder != null;
        mWaitingVideoData = mVideoDecoder != null;
        // Completion fires once, stopping playback; flushDecoders clears completed so it can fire
        // again, and a duration of zero or less never completes.
        if (!completed && demuxerConfig.getDuration() > 0 && mPosition >= demuxerConfig.getDuration()) {
            completed = true;
            playing = false;
            listener.onCompletion();
        }
    }

    public void discardData(DemuxerData data) {
    }

    public void onAudioDataAvailable() {
        processQueuedData();
    }

    public void onVideoDataAvailable() {
        processQueuedData();
    }

    /** Playback goes on after a seek made while playing. */
    public void resumeAfterSeek(boolean afterSeek) {
        mHandler.removeMessages(4);
        mResumePending = false;
        mAfterSeek = false;
        start();
    }

    /** Reports the bytes taken since the last report (message 56). */
    public void updateStat() {
        listener.onMessage(56, (int) mStatBytes, null);
        mStatBytes = 0;
        mStatTime = System.currentTimeMillis();
    }

    public interface DecoderListener {
        void onCompletion();

        void onSeekComplete();

        void onError(int what, int extra);

        void onInfo(int what, int extra);

        void onMessage(int what, int arg, Object data);
    }

    /** A decoder of one track. */
    public static final class Decoder {
        final boolean video;
        public Surface outputSurface;
        public int seekPosition;

        Decoder(boolean video) {
            this.video = video;
        }

        public boolean usesMediaCodec() {
            return video;
        }

        public void stop() {
        }

        public void seekTo(int msec) {
            seekPosition = msec;
        }

        public void setOutputSurface(Surface surface) {
            outputSurface = surface;
        }
    }
}
