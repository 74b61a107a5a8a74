package com.renvino.media.codec;

/**
 * Encode thread: with an audio track, it calls drainEncoder until it returns true, then keeps
 * releasing writeSlot so the decode thread is not left blocked. Without audio, it loops until
 * stopping is set.
 */
final class EncodeTask implements Runnable {
  final SoftwareTranscoder transcoder;

  EncodeTask(SoftwareTranscoder transcoder) {
    this.transcoder = transcoder;
  }

  @Override
  public final void run() {
    for (; transcoder.stopping == false;) {

      if (transcoder.audioTrackIndex >= 0) {
        for (; transcoder.stopping == false;) {

          boolean finished = transcoder.drainEncoder();
          if (finished == true) {
            break;
          }
        }

        transcoder.encodeFinished = true;

        while (transcoder.decodeFinished == false) {
          transcoder.waitFrame();
          transcoder.writeSlot.release();
        }

        if (transcoder.decodeFinished) {
          transcoder.writeSlot.release();
        }
        return;
      } else {
        if (transcoder.stopping) {
          transcoder.writeSlot.release();
          return;
        }
      }

    }

    transcoder.encodeFinished = true;

    if (transcoder.stopping) {
      transcoder.writeSlot.release();
    }
  }
}
