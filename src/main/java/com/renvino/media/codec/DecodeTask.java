/*
 * Runs the decode thread for a SoftwareTranscoder. It calls decodeFrame until that reports the
 * end, releases the GL pipeline, then keeps releasing frameReady so the encode thread can finish.
 * Once both sides are finished, or a stop was requested, it tears down the decoder, ImageReader,
 * native encoder, extractors and output surface, and resets the track indices and flags. It
 * reports completion to the listener unless stopping. Any exception goes to listener.onError when
 * a listener is set.
 */
package com.renvino.media.codec;

import android.view.Surface;

import com.renvino.media.render.EffectPipeline;

final class DecodeTask implements Runnable {
  final SoftwareTranscoder transcoder;

  DecodeTask(SoftwareTranscoder transcoder) {
    this.transcoder = transcoder;
  }

  @Override
  public final void run() {
    try {
      // Without a video track no frame is decoded, and the task goes straight to teardown.
      if (transcoder.videoTrackIndex >= 0) {
        for (; transcoder.running == true; ) {

          boolean finished = transcoder.decodeFrame();
          if (finished) {
            break;
          }
        }
      }

      if (transcoder.effectPipeline != null) {
        EffectPipeline effectPipeline = transcoder.effectPipeline;
        if (effectPipeline.filter != null) {
          effectPipeline.filter.release();
        }
        effectPipeline.renderer.release();
      }

      // Set before the hand-off loop so EncodeTask's wait loops see that decoding has ended.
      transcoder.decodeFinished = true;

      // Each pass takes a write slot and signals a frame, so an encode thread blocked in waitFrame
      // wakes up and can set encodeFinished.
      while (transcoder.encodeFinished == false) {
        transcoder.acquireWriteSlot();
        transcoder.frameReady.release();
      }

      // On a stop request the native encoder is forced to stop, and frameReady is released once
      // more in case the encode thread is still waiting.
      if (transcoder.stopping) {
        transcoder.encoder.nativeEncoder.forceStop(transcoder.encoder.nativeEncoder.handle);
        transcoder.frameReady.release();
      }

      // Spins until the native encoder reports no pending frames, before anything is released.
      while (transcoder.encoder.pendingCount() > 0) {

      }

      // Completion path. The stopping branch below repeats the same teardown but never calls the
      // listener.
      if (transcoder.encodeFinished && transcoder.decodeFinished) {
        if (transcoder.prepared) {

          if (transcoder.decoder != null) {
            transcoder.decoder.stop();
            transcoder.decoder.release();
            transcoder.decoder = null;
          }

          // The image listener is detached before the reader's surface is released and the reader
          // closed.
          if (transcoder.imageReader != null) {
            transcoder.imageReader.setOnImageAvailableListener(null, transcoder.imageHandler);

            Surface surface = transcoder.imageReader.getSurface();
            if (surface != null) {
              surface.release();
            }

            transcoder.imageReader.close();
            transcoder.imageReader = null;
          }

          if (transcoder.encoder != null) {
            transcoder.encoder.nativeEncoder.stop(transcoder.encoder.nativeEncoder.handle);
          }

          if (transcoder.videoExtractor != null) {
            transcoder.videoExtractor.release();
          }

          if (transcoder.audioExtractor != null) {
            transcoder.audioExtractor.release();
          }

          if (transcoder.outputSurface != null) {
            transcoder.outputSurface.surface.release();
          }

          // Clearing prepared and the indices lets a later start message run the full setup again.
          transcoder.prepared = false;

          transcoder.videoTrackIndex = -1;
          transcoder.pendingOutputIndex = -1;
          transcoder.audioTrackIndex = -1;

          transcoder.started = false;
        }

        transcoder.running = false;

        if (transcoder.stopping) {

        } else if (transcoder.listener != null) {
          transcoder.listener.onComplete(transcoder.config.outputPath);
        }
      } else if (transcoder.stopping) {
        if (transcoder.prepared) {

          if (transcoder.decoder != null) {
            transcoder.decoder.stop();
            transcoder.decoder.release();
            transcoder.decoder = null;
          }

          if (transcoder.imageReader != null) {
            transcoder.imageReader.setOnImageAvailableListener(null, transcoder.imageHandler);
            Surface surface = transcoder.imageReader.getSurface();
            if (surface != null) {
              surface.release();
            }

            transcoder.imageReader.close();
            transcoder.imageReader = null;
          }

          if (transcoder.encoder != null) {
            transcoder.encoder.nativeEncoder.stop(transcoder.encoder.nativeEncoder.handle);
          }

          if (transcoder.videoExtractor != null) {
            transcoder.videoExtractor.release();
          }

          if (transcoder.audioExtractor != null) {
            transcoder.audioExtractor.release();
          }

          if (transcoder.outputSurface != null) {
            transcoder.outputSurface.surface.release();
          }

          transcoder.prepared = false;
          transcoder.videoTrackIndex = -1;
          transcoder.pendingOutputIndex = -1;
          transcoder.audioTrackIndex = -1;

          transcoder.started = false;
        }

        transcoder.running = false;
      }

    } catch (Exception e) {
      if (transcoder.listener != null) {
        transcoder.listener.onError();
      }
    }
  }
}
