/*
 * Callback contract through which a player reports to its owner, with every callback keyed by
 * player id. EmptyPlayerListener gives no-op defaults, so an implementer overrides only the
 * callbacks it needs.
 */
package com.uc.apollo.media.impl;

import java.util.HashMap;

public interface PlayerListener {
  void onCompletion(int id);
  void onBufferUpdate(int id, int percent);
  void onStateChanged(int id, MediaPlayerState from, MediaPlayerState to);
  /**
   * MseMediaPlayer ignores the returned value.
   */
  boolean onError(int id, int what, int extra);
  void onInfo(int id, int what, int extra);
  void onSeekComplete(int id);
  /**
   * Argument order is duration, width, height, matching what BaseMediaPlayer packs.
   */
  void onVideoSizeChanged(int id, int duration, int width, int height);
  void onPrepared(int id, int width, int height);
  void onStatisticUpdate(int id, int type, HashMap<String, String> data);
  void onEvent(int id, int event, int size, Object data);
  
  /**
   * Every method does nothing, and onError returns false.
   */
  class EmptyPlayerListener implements PlayerListener {

    @Override
    public void onEvent(int id, int event, int size, Object data) {
    }

    @Override
    public void onStateChanged(int id, MediaPlayerState from, MediaPlayerState to) {
    }
    
    @Override
    public void onBufferUpdate(int id, int position) {
    }

    @Override
    public void onSeekComplete(int id) {
    }

    @Override
    public void onCompletion(int id) {
    }

    @Override
    public void onVideoSizeChanged(int id, int duration, int width, int height) {
    }
    
    @Override
    public void onStatisticUpdate(int id, int type, HashMap<String, String> data) {
    }

    @Override
    public void onPrepared(int id, int width, int height) {
    }

    @Override
    public boolean onError(int id, int what, int extra) {
      return false;
    }

    @Override
    public void onInfo(int id, int what, int extra) {
    }
  }
}
