/*
 * Routes demuxed audio and video packets into a DecoderManager and drives it from playback calls.
 * createDecoder builds the manager lazily once a demuxer config exists; for video configs,
 * decoders are initialized only when a surface is also set. Requests made before the manager
 * exists are kept in fields (pendingSeek, pendingNotReady, renderSuspended, mediaCrypto) and
 * applied when it is created. reset and decoder errors destroy the manager, and seekTo flushes all
 * its queues and then resumes on the next video packet or on a delayed message. DRM calls are
 * forwarded to a DrmBridge that createMediaDrmBridge must create first.
 */
package com.uc.apollo.media.impl;

import android.media.MediaCrypto;
import android.text.TextUtils;
import android.view.Surface;

import com.uc.apollo.media.codec.DemuxerConfig;
import com.uc.apollo.media.codec.DemuxerData;
import com.uc.apollo.media.impl.mse.DecoderConfig;
import com.uc.apollo.media.impl.mse.DecoderManager;

import java.util.HashMap;

final class MseMediaPlayer extends BaseMediaPlayer {

  /**
   * Null until createDecoder runs, and set back to null by releaseDecoder.
   */
  private DecoderManager  decoderManager = null;
  /**
   * When true, createDecoder sends listener event 3 with mCurrentPosition after it sets up the
   * manager.
   */
  private boolean         waitingSeek    = false;
  /**
   * Records a seek made while no manager existed, so the next manager is started at
   * mCurrentPosition.
   */
  private boolean         pendingSeek    = false;
  /**
   * Set when a packet arrives with no manager; the next manager creation clears it and reports
   * event 3 with the current position.
   */
  private boolean         pendingNotReady = false;

  private MediaCrypto     mediaCrypto    = null;
  private DrmBridge       drmBridge    = null;
  /**
   * Kept so that a manager created later also starts with rendering suspended.
   */
  private boolean            renderSuspended = false;

  MseMediaPlayer(int id) {
    super(id, LogTags.PREFIX, "MediaPlayerMSE");
  }
  
  @Override
  public String getOption(String name) {
    // Returns "1" only when a manager and a video decoder exist and that decoder uses MediaCodec;
    // otherwise it returns "0".
    if ("ro.instance.decode_video_use_mediacodec".equals(name)) {
      DecoderManager decoder = decoderManager;
      boolean vec = decoder != null && decoder.mVideoDecoder != null && decoder.mVideoDecoder.usesMediaCodec();
      return vec ? "1" : "0";
    } else if ("ro.instance.datasouce_video_codec_name".equals(name)) {
      // Stays empty when there is no manager, the track is disabled, or the codec is not listed in
      // the switch.
      String videoCodec = "";
      DecoderManager decoder = decoderManager;
      if (decoder != null && decoder.demuxerConfig.videoEnable()) {
        DecoderConfig.VideoCodec vc = DecoderConfig.VideoCodec.getCodecFromInt(decoder.demuxerConfig.mVideoConfig.mVideoCodec);
        switch(vc) {
        case kCodecH264: videoCodec = "h264"; break;
        case kCodecVP8: videoCodec = "vp8"; break;
        case kCodecVP9: videoCodec = "vp9"; break;
        case kCodecMPEG4: videoCodec = "mpeg4"; break;
        default: videoCodec = "";
        }
      }
      return videoCodec;
    } else if ("ro.instance.datasouce_audio_codec_name".equals(name)) {
      String audioCodec = "";
      DecoderManager decoder = decoderManager;
      if (decoder != null && decoder.demuxerConfig.audioEnable()) {
        final DecoderConfig.AudioCodec ac = DecoderConfig.AudioCodec.getCodecFromInt(decoder.demuxerConfig.mAudioConfig.mAudioCodec);
        switch(ac) {
        case kCodecAAC: audioCodec = "aac"; break;
        case kCodecOpus: audioCodec = "opus"; break;
        case kCodecVorbis: audioCodec = "vorbis"; break;
        case kCodecMP3: audioCodec = "mp3"; break;
        // All five PCM variants report the same name, "pcm".
        case kCodecPCM: 
        case kCodecPCM_S16BE:
        case kCodecPCM_S24BE:
        case kCodecPCM_MULAW:
        case kCodecPCM_ALAW: audioCodec = "pcm"; break;
        case kCodecAMR_NB: 
        case kCodecAMR_WB: audioCodec = "amr"; break;
        case kCodecFLAC: audioCodec = "flac"; break;
        case kCodecGSM_MS: audioCodec = "gsm"; break;
        default: audioCodec = "";
        }
      }
      return audioCodec;
    } else {
      return super.getOption(name);
    }
  }
  
  /**
   * Set new demuxer config.
   * 
   * @param config demuxer config
   */
  @Override
  public void setDemuxerConfig(DemuxerConfig config) {
    // An update keeps the current manager and is only queued on it; seekTo later adopts the newest
    // queued update.
    if (config.mIsUpdate) {
      super.setDemuxerConfig(config);
      // Queue the updated config for the existing decoder manager.
      DecoderManager dm = decoderManager;
      if (dm != null) {
        dm.mPendingConfigs.add(config);
      }
      return;
    }
    
    // A fresh config that arrives while a manager exists tears down the old pipeline; after reset
    // clears demuxerConfig and the manager, mState is forced back to INITIALIZED.
    if (decoderManager != null) {
      reset();
      mState = MediaPlayerState.INITIALIZED;
    }

    super.setDemuxerConfig(config);
    // If playback has already started and a surface exists, the manager and decoders are built and
    // decoding resumes at once, without waiting for prepareAsync.
    if (mState == MediaPlayerState.STARTED && surface != null) {
      createDecoder();
      if (decoderManager != null) {
        decoderManager.startDecoding();
      }
      syncPlayState();
    }
  }
  
  /**
   * suspend rendering
   */
  public void suspendRendering() {
    // Repeat calls do nothing.
    if (renderSuspended) {
      return;
    }
    renderSuspended = true;
    if (decoderManager != null) {
      decoderManager.suspendRendering();
    }
  }
  
  /**
   * set media crypto
   */
  public void setMediaCrypto(MediaCrypto mediaCrypto) {
    // Also stored so that a manager created later receives it through its constructor.
    this.mediaCrypto = mediaCrypto;
    if (decoderManager != null) {
      decoderManager.setMediaCrypto(mediaCrypto);
    }
  }
  
  @Override
  public void createMediaDrmBridge(byte[] uuid, String appData) {
    drmBridge = DrmBridge.create(uuid, appData, this);
  }
  
  @Override
  public boolean setServerCertificate(byte[] cert) {
    return drmBridge.setServerCertificate(cert);
  }

  @Override
  public void createSession(byte[] initData, String mimeType, String[] optionalKeyValue, long createSessionCallBackId) {
    DrmBridge bridge = drmBridge;
    // Flattened pairs become a map, for example ["k1","v1","k2","v2"] gives {k1=v1, k2=v2}; an odd
    // length throws before the bridge is called, and a repeated key keeps its last value.
    HashMap<String, String> optionalParameters = new HashMap<String, String>();
    if (optionalKeyValue != null) {
      if (optionalKeyValue.length % 2 != 0) {
        throw new IllegalArgumentException("Additional data array doesn't have equal keys/values");
      }
      for (int i = 0; i < optionalKeyValue.length; i += 2) {
        optionalParameters.put(optionalKeyValue[i], optionalKeyValue[i + 1]);
      }
    }
    bridge.createSession(initData, mimeType, optionalParameters, createSessionCallBackId);
  }

  @Override
  public void closeSession(byte[] sessionId, long closeSessionCallBackId) {
    drmBridge.closeSession(sessionId, closeSessionCallBackId);
  }
  
  @Override
  public void updateSession(byte[] sessionId, byte[] response, long updateSessionCallBackId) {
    drmBridge.updateSession(sessionId, response, updateSessionCallBackId);
  }
  
  @Override
  public void drmDestroy() {
    DrmBridge bridge = drmBridge;
    // mNativePtr is zeroed even when there is no MediaDrm to release.
    bridge.mNativePtr = 0L;
    if (bridge.mMediaDrm != null) {
      bridge.release();
    }
  }
  
  @Override
  public void resetDeviceCredentials() {
    drmBridge.resetDeviceCredentials();
  }
  
  @Override
  public void processProvisionResponse(boolean success, byte[] response) {
    drmBridge.processProvisionResponse(success, response);
  }
  
  @Override
  public String getSecurityLevel() {
    DrmBridge bridge = drmBridge;
    // Returns null unless a MediaDrm exists and the bridge reports ready.
    if (bridge.mMediaDrm != null && bridge.isReady()) {
      return bridge.mMediaDrm.getPropertyString("securityLevel");
    }
    return null;
  }
  
  /**
   * Called by the demuxer with new audio or video data, which is queued on
   * the decoder manager.
   */
  @Override
  public boolean onDemuxerData(DemuxerData data) {
    DecoderManager decoder = decoderManager;
    if (data != null) {
      if (decoder != null) {
        decoder.isDecoderCreated();
        boolean dropped = false;
        // The waiting flag is cleared before onAudioDataAvailable, so that notification fires once
        // per wait.
        if (data.isAudioData()) {
          decoder.mAudioQueue.add(data);
          decoder.mAudioQueueBytes += data.size();
          if (decoder.mWaitingAudioData) {
            decoder.mWaitingAudioData = false;
            decoder.onAudioDataAvailable();
          }
        } else {
          // After a seek the video queue must begin at a key frame. A packet is dropped only if it
          // is not a key frame, the queue is empty and it carries no config change; any other
          // packet ends the wait. A dropped packet still advances mLastVideoTimestamp, for example
          // 2500000 becomes 2500.
          if (decoder.mWaitingKeyFrame) {
            if (!data.isKeyFrame() && decoder.mVideoQueue.size() == 0 && !data.isConfigChanged()) {
              // Drop non-key frames until a key frame arrives.
              decoder.mLastVideoTimestamp = data.timestamp / 1000L;
              decoder.discardData(data);
              dropped = true;
            } else {
              decoder.mWaitingKeyFrame = false;
            }
          }
          if (!dropped) {
            decoder.mVideoQueue.add(data);
            decoder.mVideoQueueBytes += data.size();
            // The first video packet queued after a seek during playback resumes decoding and
            // clears mResumePending.
            if (decoder.mResumePending) {
              decoder.resumeAfterSeek(decoder.mAfterSeek);
              decoder.mResumePending = false;
            }
            if (decoder.mWaitingVideoData) {
              decoder.mWaitingVideoData = false;
              decoder.onVideoDataAvailable();
            }
          }
        }
        // Count received bytes for the periodic statistic update.
        if (!dropped && decoder.mStatEnabled) {
          decoder.mStatBytes += data.size();
          if (System.currentTimeMillis() - decoder.mStatTime > 200L) {
            decoder.updateStat();
          }
        }
        decoder.processQueuedData();
      } else {
        // With no manager the packet is not stored; only the flag is set, so creation can report
        // event 3 later.
        pendingNotReady  = true;
      }
    }
    return super.onDemuxerData(data);
  }
  
  @Override
  public void prepareAsync() {
    // Without a config nothing happens, not even the base call, because
    // BaseMediaPlayer.prepareAsync reads the config and a null one would throw.
    if (demuxerConfig == null)
      return;
    super.prepareAsync();
    // Runs after the base class has posted the prepared and size messages; video decoders start
    // only if a surface is already set.
    createDecoder();
  }

  @Override
  protected void onStart() {
    DecoderManager decoder = decoderManager;
    // super.onStart runs only when a manager exists and was not yet playing.
    if (decoder != null && !decoder.isPlaying()) {
      decoder.start();
      super.onStart();
    }
  }

  @Override
  public boolean stop() {
    if (!super.stop())
      return false;
    DecoderManager decoder = decoderManager;
    if (decoder != null) {
      // Drops any pending what-4 message, which seekTo posts after a seek made during playback.
      decoder.mHandler.removeMessages(4);
      decoder.mState = MediaPlayerState.STOPPED.value;
      decoder.mResumePending = false;
      // Each decoder is stopped in its own try block, so a failure in the audio decoder does not
      // prevent the video decoder from stopping.
      try {
        if (decoder.mAudioDecoder != null) {
          decoder.mAudioDecoder.stop();
        }
      } catch (Exception e) {
        // Ignore audio decoder stop failure.
      }
      try {
        if (decoder.mVideoDecoder != null) {
          decoder.mVideoDecoder.stop();
        }
      } catch (Exception e) {
        // Ignore video decoder stop failure.
      }
    }
    
    return true;
  }
  
  @Override
  public void release() {
    super.release();
    if (decoderManager == null)
      return;
    releaseDecoder();
  }

  @Override
  public boolean reset() {
    if (!super.reset())
      return false;
    // releaseDecoder saves the manager position into mCurrentPosition, which is then overwritten
    // with 0.
    releaseDecoder();
    mCurrentPosition = 0;
    waitingSeek      = false;
    demuxerConfig    = null;
    return true;
  }

  @Override
  public boolean seekTo(int msec) {
    if (!super.seekTo(msec))
      return false;

    // Recorded even without a manager, so getPositionInternal reports the seek target.
    mCurrentPosition = msec;
    waitingSeek      = false;
    try {
      DecoderManager decoder = decoderManager;
      if (decoder != null) {
        // Playback is paused before flushing, and resuming is deferred until after the seek.
        boolean playing = decoder.isPlaying();
        if (playing) {
          decoder.pause();
        }
        decoder.flushDecoders();
        decoder.mAudioOutputQueue.clear();
        decoder.mVideoOutputQueue.clear();
        // Apply the latest queued config update.
        DemuxerConfig config = decoder.mPendingConfigs.peekLast();
        if (config != null) {
          decoder.demuxerConfig = config;
        }
        decoder.mPendingConfigs.clear();
        // Passing null removes every pending message and runnable on the manager's handler.
        decoder.mHandler.removeCallbacksAndMessages(null);
        decoder.mAudioFlushState = 1;
        decoder.mVideoFlushState = 1;
        decoder.mAudioQueue.clear();
        decoder.mAudioQueueBytes = 0L;
        decoder.mAudioDecodingQueue.clear();
        decoder.mVideoQueue.clear();
        decoder.mVideoQueueBytes = 0L;
        decoder.mVideoDecodingQueue.clear();
        decoder.mWaitingKeyFrame = true;
        // The position, the last video timestamp and the seek position are all set to the target
        // in msec.
        long position = msec;
        decoder.mPosition = position;
        decoder.mLastVideoTimestamp = position;
        decoder.mSeekStartTime = System.currentTimeMillis();
        decoder.mAfterSeek = true;
        decoder.mFirstFrameAfterSeek = true;
        decoder.mSeekPosition = position;
        if (decoder.mVideoDecoder != null) {
          decoder.mVideoDecoder.seekTo(msec);
        }
        if (decoder.mAudioDecoder != null) {
          decoder.mAudioDecoder.seekTo(msec);
        }
        // Playback resumes either when the next video packet arrives (mResumePending) or when
        // message 4 fires 600 ms later.
        if (playing) {
          decoder.mHandler.sendEmptyMessageDelayed(4, 600L);
          decoder.mResumePending = true;
        }
        onSeekRequested();
      } else {
        // Lets createDecoder start the next manager at mCurrentPosition.
        pendingSeek = true;
      }

    } catch (Throwable e) {
      e.printStackTrace();
    }
    // Event 66 and seek completion are reported whether or not a manager exists and whether or not
    // the flush failed.
    postEvent(66, msec, 0);
    this.decoderListener.onSeekComplete();
    return true;
  }
  
  @Override
  public boolean pause() {
    if (!super.pause())
      return false;
    onPauseInternal();
    return true;
  }
  
  @Override
  protected void onPauseInternal() {
    super.onPauseInternal();
    DecoderManager decoder = decoderManager;
    if (decoder != null && decoder.isPlaying()) {
      decoder.pause();
    }
  }

  @Override
  protected boolean isPlayingInternal() {
    DecoderManager decoder = decoderManager;
    if (decoder != null)
      return decoder.isPlaying();
    return false;
  }

  @Override
  protected int getPositionInternal() {
    DecoderManager decoder = decoderManager;
    // Without a manager the last stored position is returned; otherwise the manager's long
    // position is cast to int.
    if (decoder == null)
      return mCurrentPosition;
    return (int)decoder.mPosition;
  }

  @Override
  public void setSurface(Surface surface) {
    // Does nothing if both surfaces are null or the new one equals the current one.
    if (this.surface == null && surface == null) {
      return;
    }
    if (this.surface != null && this.surface.equals(surface)) {
      return;
    }
    super.setSurface(surface);
    DecoderManager decoder = decoderManager;
    if (decoder != null && decoder.isDecoderCreated()) {
      // Codec version 1 swaps the output surface in place without rebuilding; a null surface still
      // reaches the video decoder but does not overwrite mSurface. Other versions release the
      // decoders and rebuild them below.
      if (decoder.mCodecVersion == 1) {
        // Switch the output surface of the running video decoder.
        if (surface != null) {
          decoder.mSurface = surface;
        }
        if (decoder.mVideoDecoder != null) {
          decoder.mVideoDecoder.setOutputSurface(surface);
        }
        this.surface = surface;
        syncPlayState();
        return;
      } else {
        decoder = decoderManager;
        if (decoder != null && decoder.isDecoderCreated()) {
          decoder.releaseDecoders();
        }
      }
    }
    this.surface = surface;
    // With a null surface the decoders stay released until a surface is set again.
    if (surface != null) {
      createDecoder();
      if (decoderManager != null)
        decoderManager.startDecoding();
      syncPlayState();
    }
  }

  private void releaseDecoder() {
    DecoderManager decoder = decoderManager;
    if (decoder == null)
      return;
    // Reads the position before destroying the manager, so later position queries keep that value.
    mCurrentPosition = getPositionInternal();
    decoder.destroy();
    decoderManager = null;
  }
  
  /**
   * Bridges manager callbacks to mListener: seek completion goes through the handler, onMessage
   * goes through postEvent, and an error destroys the manager before it is reported.
   */
  private DecoderManager.DecoderListener decoderListener = new DecoderManager.DecoderListener() {
    @Override
    public final void onCompletion() {
      mListener.onCompletion(getID());
    }
    @Override
    public final void onSeekComplete() {
      getHandler().obtainMessage(MSG_SEEK_COMPLETED).sendToTarget();
    }
    @Override
    public final void onError(int what, int extra) {
      releaseDecoder();
      mListener.onError(getID(), what, extra);
    }
    @Override
    public final void onInfo(int what, int extra) {
      mListener.onInfo(getID(), what, extra);
    }
    @Override
    public final void onMessage(int what, int arg, Object data) {
      postEvent(what, arg, data);
    }
  };
  
  private void createDecoder() {
    if (demuxerConfig == null) {
      return;
    }
    // For an audio-only config the manager is created once, needs no surface, and initDecoders is
    // not called from here.
    if (!demuxerConfig.videoEnable()) {
      if (decoderManager != null)
        return;
      decoderManager = new DecoderManager(decoderListener, demuxerConfig, mediaCrypto, getWantedDecoderType());
      applyVolumeAndMute();
      if (pendingSeek) {
        decoderManager.setStartPosition(mCurrentPosition);
      }
      if (renderSuspended) {
        decoderManager.suspendRendering();
      }
      if (pendingNotReady) {
        pendingNotReady = false;
        mListener.onEvent(getID(), 3, mCurrentPosition, null);
      }
      if (decoderManager != null) {
        mLogTag = (LogTags.PREFIX + mBrief + " " + decoderManager.getDescription());
      }
      if (waitingSeek) {
        mListener.onEvent(getID(), 3, mCurrentPosition, null);
      }
      return;
    }
    // For a video config an existing manager is reused; decoders are then initialized once a
    // surface exists, and only if they are not already created.
    if (decoderManager == null) {
      decoderManager = new DecoderManager(decoderListener, demuxerConfig, mediaCrypto, getWantedDecoderType());
      applyVolumeAndMute();
      if (pendingSeek) {
        decoderManager.setStartPosition(mCurrentPosition);
      }
      if (renderSuspended) {
        decoderManager.suspendRendering();
      }
      if (pendingNotReady) {
        pendingNotReady = false;
        mListener.onEvent(getID(), 3, mCurrentPosition, null);
      }
    }
    if (this.surface == null)
      return;
    DecoderManager decoder = decoderManager;
    if (decoder != null && decoder.isDecoderCreated())
      return;
    decoder = decoderManager;
    if (decoder != null)
      decoder.initDecoders(this.surface);
    if (decoderManager != null) {
      mLogTag = (LogTags.PREFIX + mBrief + " " + decoderManager.getDescription());
    }
    if (waitingSeek) {
      mListener.onEvent(getID(), 3, mCurrentPosition, null);
    }
  }
  
  /**
   * The option is parsed as an int; an empty, missing or non-numeric value gives -1.
   */
  private int getWantedDecoderType() {
    String decoderType;
    decoderType = getOption("ro.instance.mse_video_want_decoder_type");
    if (!TextUtils.isEmpty(decoderType)) {
      try {
        return Integer.parseInt(decoderType);
      } catch (NumberFormatException e) {
        // Do nothing
      }
    }
    return -1;
  }
  
  @Override
  public void setVolume(float left, float right) {
    super.setVolume(left, right);
    applyVolumeAndMute();
  }

  @Override
  protected void setMutedState(boolean mute) {
    super.setMutedState(mute);
    applyVolumeAndMute();
  }
  
  /**
   * Does nothing without a manager; createDecoder calls it, so volume and mute settings made
   * earlier reach each new manager.
   */
  private void applyVolumeAndMute() {
    DecoderManager decoder = decoderManager;
    if (decoder == null)
      return;
    decoder.setMuted(mMuted);
    decoder.setVolume(mLeftVolume, mRightVolume);
  }

  @Override
  public int getType() {
    return 6;
  }
}
