package com.uc.apollo.media.impl;

import android.net.Uri;

import com.uc.apollo.media.MediaUtils;
import com.uc.apollo.media.base.Config;
import com.uc.apollo.media.base.PlayStatistic;
import com.uc.apollo.media.service.BPMediaPlayer;
import com.uc.apollo.media.service.BpMediaPlayerService;
import com.uc.apollo.util.ApolloUtil;

/**
 * Maps a decoder number to a player implementation. Once the config is valid, a player is always
 * returned, falling back to FallbackPlayer.
 */
public final class PlayerFactory {
  
  /**
   * Create media player.
   * 
   * @param uri
   *          the video url to launch the player
   * @param id
   *          the player id
   * @param hw
   *          not used
   * @return new media player instance, or null if the config is not valid
   */
  public static Player createPlayer(Uri uri, int id, boolean hw) {
    if (!Config.valid()) return null;
    // Decoder 4 plays through the media player service.
    return createPlayer(uri, id, !Config.mediaPlayerServiceEnable() ? PlayStatistic.getDecoderType(uri) : 4);
  }
  
  /**
   * Create media player.
   * 
   * @param uri
   *          the video url to launch the player
   * @param id
   *          the player id
   * @param decoder
   *          the requested decoder
   * @return new media player instance, or null if the config is not valid
   */
  public static Player createPlayer(Uri uri, int id, int decoder) {
    if (!Config.valid()) return null;
    BasePlayer mp = null;
    // Create-result code handed to setCreateResult. Each branch overwrites it, except decoder 3,
    // which keeps 5.
    int type  = 5;
    String reason = "";
    // Branches test the mapped decoder, not the one requested.
    decoder = MediaUtils.getActualDecoder(decoder);
    if (decoder == 5) {
      type = 0;
      if (Config.get(3, false)) {
        type = 1;
      } else {
        try {
          if (NativeLoadStatus.valid()) {
            mp = PlayerPool.obtain(id);
          } else {
            // A native load failure reports its own code and message, and no player is made.
            type = NativeLoadStatus.errorCode;
            reason = NativeLoadStatus.errorMessage;
          }
        } catch (Throwable e) {
          type = 2;
          // Example: a message "x" with no cause gives "x;null".
          reason = e.getMessage() + ";" + e.getCause();
        }
      }
    } else if (decoder == 3) {
      mp = new MediaPlayerEmulator(id);
    } else if (decoder == 6) {
      mp = new MseMediaPlayer(id);
      type = 11;
    } else if (decoder == 4) {
      ApolloUtil.prepare();
      // reset idle timeout timer for BpMediaPlayerService when instance count changed. 
      if (BpMediaPlayerService.sHandler != null) {
        BpMediaPlayerService.sHandler.removeMessages(60);
      }
      BPMediaPlayer p = new BPMediaPlayer(uri, id);
      mp = p;
      // Registered under the player's own ID before attaching, so the service sees every created
      // instance.
      BpMediaPlayerService.sPlayers.append(p.getID(), p);
      // If the service is already connected, attach the new player to it.
      if (BpMediaPlayerService.sService != null) {
        BpMediaPlayerService.ensureBound();
        p.setService(BpMediaPlayerService.sService);
      }
      type = 7;
    } else {
      type = 9;
    }
    // Config flag 3, a native failure, an exception or an unknown decoder all end here with a
    // FallbackPlayer.
    if (mp == null) {
      mp = new FallbackPlayer(id);
    }
    mp.setCreateResult(type, reason);
    return mp;
  }
  
}
