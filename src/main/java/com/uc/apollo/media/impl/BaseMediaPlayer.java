/*
 * Shared base for players that take stream facts from a DemuxerConfig and report to mListener
 * asynchronously. Callers post Messages with one of five codes, and WeakMessageHandler turns each
 * into a listener callback on the looper of the thread that first called getHandler.
 * setDemuxerConfig must run before prepareAsync, which reads width, height and duration from the
 * stored config and posts a prepared message and then a size-change message.
 */
package com.uc.apollo.media.impl;

import android.os.Handler;
import android.os.Message;
import android.view.Surface;

import com.uc.apollo.media.codec.DemuxerConfig;
import com.uc.apollo.media.codec.DemuxerData;

import java.lang.ref.WeakReference;

abstract class BaseMediaPlayer extends BasePlayer {
  static final int MSG_STATE_CHANGE      = 1;
  static final int MSG_VIDEO_PREPARE     = 2;
  static final int MSG_VIDEO_SIZE_CHANGE = 3;
  static final int MSG_SEEK_COMPLETED    = 4;
  static final int MSG_COMMON_DATA       = 5;

  protected DemuxerConfig demuxerConfig = null;
  protected Surface       surface       = null;
  private Handler         mHandler;
  
  protected BaseMediaPlayer(int domId, String logTag, String brief) {
    super(domId, logTag, brief);
  }
  
  /**
   * Holds the player only weakly, so queued messages do not keep a discarded player alive; once
   * the player is collected, pending messages are ignored.
   */
  static final class WeakMessageHandler extends Handler {
    WeakReference<BaseMediaPlayer> mOwner;

    WeakMessageHandler(BaseMediaPlayer owner) {
      mOwner = new WeakReference<BaseMediaPlayer>(owner);
    }

    @Override
    public final void handleMessage(Message msg) {
      BaseMediaPlayer player = mOwner.get();
      if (player == null)
        return;
      switch (msg.what) {
      case MSG_STATE_CHANGE:
        player.setState(MediaPlayerState.from(msg.arg1));
        break;
      case MSG_VIDEO_PREPARE:
        player.mListener.onPrepared(player.mID, msg.arg1, msg.arg2);
        break;
      case MSG_VIDEO_SIZE_CHANGE:
        // obj carries duration, width and height in that order, exactly as prepareAsync packs it.
        int[] data = (int[])msg.obj;
        player.mListener.onVideoSizeChanged(player.mID, data[0], data[1], data[2]);
        break;
      case MSG_SEEK_COMPLETED:
        player.mListener.onSeekComplete(player.getID());
        break;
      case MSG_COMMON_DATA:
        player.mListener.onEvent(player.mID, msg.arg1, msg.arg2, msg.obj);
        break;
      }
    }
  }
  
  @Override
  public void setDemuxerConfig(DemuxerConfig config) {
    super.setDemuxerConfig(config);
    demuxerConfig = config;
  }
  
  @Override
  public void prepareAsync() {
    super.prepareAsync();
    final int width = demuxerConfig.getVideoWidth();
    final int height = demuxerConfig.getVideoHeight();
    
    // Notify prepared with the video size.
    getHandler().obtainMessage(MSG_VIDEO_PREPARE, width, height).sendToTarget();
    
    // Notify duration and video size.
    int duration = demuxerConfig.getDuration();
    getHandler().obtainMessage(MSG_VIDEO_SIZE_CHANGE, new int[]{duration, width, height}).sendToTarget();
  }

  @Override
  public boolean onDemuxerData(DemuxerData data) {
    return true;
  }
  
  /**
   * Every event, including 56, is delivered with what MSG_COMMON_DATA, with the event code in arg1
   * and arg in arg2.
   */
  protected final void postEvent(int event, int arg, Object data) {
    if (event == 56) {
      getHandler().removeMessages(event);
    }
    getHandler().obtainMessage(MSG_COMMON_DATA, event, arg, data).sendToTarget();
  }
  
  /**
   * The Handler is created lazily with no explicit Looper, so it binds to the first calling
   * thread, and that thread must already have a Looper or construction throws.
   */
  Handler getHandler() {
    if (mHandler == null) {
      mHandler = new WeakMessageHandler(this);
    }
    return mHandler;
  }

}
