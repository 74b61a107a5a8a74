package com.renvino.media.codec;

/**
 * Encode thread: with an audio track, it calls drainEncoder until it returns true, then keeps
 * releasing writeSlot so the decode thread is not left blocked. Without audio, it hands each
 * rendered frame's writeSlot back until decoding has finished or stopping is set.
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
        // With nothing to encode here, the encode side is finished once decoding is.
        if (transcoder.stopping || transcoder.decodeFinished) {
          transcoder.encodeFinished = true;
          transcoder.writeSlot.release();
          return;
        }
        transcoder.waitFrame();
        transcoder.writeSlot.release();
      }

    }

    transcoder.encodeFinished = true;

    if (transcoder.stopping) {
      transcoder.writeSlot.release();
    }
  }
}
