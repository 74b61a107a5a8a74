/*
 * start() runs the whole transcode on a new worker thread. transcode() reads the input's tracks,
 * sizes and starts the native encoder, feeds the video samples through a MediaCodec decoder, and
 * draws each decoded frame with the effect renderer. It then polls the encoder's audio until it
 * ends before stopping the encoder. The volatile stopping flag is the only state shared with the
 * caller's thread. A run that isn't stopped ends in onComplete with the output path, or in onError
 * when a step throws.
 */
package com.renvino.media.codec;

import android.graphics.PixelFormat;
import android.media.ImageReader;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLExt;

import com.otaliastudios.transcoder.g.a.d_2;
import com.renvino.media.api.LVTranscoder;
import com.renvino.media.codec.encode.VideoEncoder;
import com.renvino.media.gl.SizeUtils;
import com.renvino.media.render.EffectPipeline;
import com.renvino.media.render.OutputSurface;

import java.nio.ByteBuffer;

/**
 * 硬解编转码: one thread decodes the video track with MediaCodec into a SurfaceTexture and draws
 * each frame onto the encoder's input surface (an EGL window surface made current by d_2); the
 * encoder writes the output at the configured size and bitrate, audio taken from the input. Stop
 * abandons the output and reports nothing.
 */
public final class HardwareTranscoder implements LVTranscoder {
    /**
     * Wait in microseconds (1 ms) for each decoder input or output dequeue, kept short so the loop
     * checks stopping often.
     */
    private static final int TIMEOUT_US = 1000;

    private final TranscoderConfig config;
    private TranscoderListener listener;
    /**
     * Shared by the worker thread, which stores the handle from init, and by stop(), which reads
     * that handle from the caller's thread.
     */
    private final VideoEncoder encoder = new VideoEncoder();
    /**
     * Volatile so a stop() made on another thread is seen by the worker's loops at their next
     * check.
     */
    private volatile boolean stopping;

    public HardwareTranscoder(TranscoderConfig config) {
        this.config = config;
    }

    @Override
    public void setListener(TranscoderListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        // Cleared before the thread starts so an earlier stop() doesn't end this run at once; each
        // call spawns a new thread.
        stopping = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                transcode();
            }
        }, "HBHardwareTranscoderThread").start();
    }

    @Override
    public void stop() {
        stopping = true;
        // Besides setting the flag, the native encoder is force-stopped at once, so the run skips
        // its normal stop() and reports nothing.
        encoder.nativeEncoder.forceStop(encoder.nativeEncoder.handle);
    }

    private void transcode() {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec decoder = null;
        ImageReader encoderInput = null;
        try {
            extractor.setDataSource(config.inputPath);
            int videoTrack = -1;
            MediaFormat videoFormat = null;
            MediaFormat audioFormat = null;
            // Scans every track: if several tracks are video, or several audio, the last of each
            // kind wins, and tracks of any other type are ignored.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video")) {
                    videoTrack = i;
                    videoFormat = format;
                } else if (mime.startsWith("audio")) {
                    audioFormat = format;
                }
            }
            if (videoFormat == null) {
                throw new IllegalStateException("no video track in " + config.inputPath);
            }
            // Gives 0 when the input states no frame rate, and init then falls back to
            // EncodeDefaults.frameRate.
            int frameRate = videoFormat.containsKey(MediaFormat.KEY_FRAME_RATE)
                    ? videoFormat.getInteger(MediaFormat.KEY_FRAME_RATE) : 0;
            // A configured width or height of 0 or less keeps the input's value. For example,
            // config 0×720 on a 1920×1080 input asks SizeUtils.alignSize for 1920×720.
            int width = config.width > 0 ? config.width : videoFormat.getInteger(MediaFormat.KEY_WIDTH);
            int height = config.height > 0 ? config.height : videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
            SizeUtils.Size2 size = SizeUtils.alignSize(width, height);
            // The size that alignSize returns is what the encoder, the reader and the renderer all
            // use, and it is stored back into config through setSize.
            config.setSize(size.width, size.height);

            // Bitrate falls back to EncodeDefaults.bitrate when config's is 0 or less. Sample rate
            // and channel count are both 0 when the input has no audio track.
            encoder.nativeEncoder.handle = encoder.nativeEncoder.init(size.width, size.height,
                    frameRate > 0 ? frameRate : EncodeDefaults.frameRate,
                    config.bitrate > 0 ? config.bitrate : EncodeDefaults.bitrate,
                    audioFormat != null ? audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE) : 0,
                    audioFormat != null ? audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT) : 0,
                    config.inputPath, config.outputPath, 0);

            // The reader's surface, at the encode size in RGBA_8888 and holding at most two
            // images, is the one window wraps for drawing.
            encoderInput = ImageReader.newInstance(size.width, size.height, PixelFormat.RGBA_8888, 2);
            d_2 window = new d_2(encoderInput.getSurface());
            EffectPipeline pipeline = new EffectPipeline();
            pipeline.renderer.init();
            pipeline.renderer.setSize(size.width, size.height);

            OutputSurface output = new OutputSurface();
            decoder = MediaCodec.createDecoderByType(videoFormat.getString(MediaFormat.KEY_MIME));
            // Decoding to output.surface means frames come back as texture updates rather than in
            // byte buffers.
            decoder.configure(videoFormat, output.surface, null, 0);
            decoder.start();
            encoder.nativeEncoder.start(encoder.nativeEncoder.handle);

            // The track is selected only now, so until here the extractor hands out no samples.
            extractor.selectTrack(videoTrack);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputEos = false;
            while (!stopping) {
                int in = decoder.dequeueInputBuffer(TIMEOUT_US);
                // An input buffer is filled only while the extractor still has samples, so input
                // and output are served in the same loop with 1 ms waits.
                if (in >= 0 && !inputEos) {
                    ByteBuffer buffer = decoder.getInputBuffer(in);
                    int amount = extractor.readSampleData(buffer, 0);
                    // A negative read means no samples are left, so an empty buffer carrying the
                    // end-of-stream flag is queued.
                    if (amount < 0) {
                        decoder.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    } else {
                        decoder.queueInputBuffer(in, 0, amount, extractor.getSampleTime(), extractor.getSampleFlags());
                    }
                    // advance() returning false means the sample just queued was the last one, so
                    // no more input is read after it.
                    inputEos = !extractor.advance();
                }
                int out = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (out >= 0) {
                    // Releasing with render true sends the frame to output.surface, and
                    // updateTexImage then latches it into output.textureId. The transform matrix
                    // must be read after that update so that it belongs to this frame.
                    decoder.releaseOutputBuffer(out, true);
                    output.surfaceTexture.updateTexImage();
                    output.surfaceTexture.getTransformMatrix(pipeline.renderer.transformMatrix);
                    pipeline.renderer.drawToFramebuffer(output.textureId);
                    // The frame's pts goes from µs to ns before the swap that submits the frame,
                    // e.g. 33 333 µs becomes 33 333 000 ns.
                    EGLExt.eglPresentationTimeANDROID(window.aRq.eglCore.eglDisplay, window.aRq.eglSurface,
                            info.presentationTimeUs * 1000);
                    EGL14.eglSwapBuffers(window.aRq.eglCore.eglDisplay, window.aRq.eglSurface);
                    // The decoder's end-of-stream output ends the loop only after its frame has
                    // been drawn.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                } else if (out == MediaCodec.INFO_TRY_AGAIN_LATER && inputEos) {
                    break;
                }
            }
            // the encoder ends once the audio has been written after the last frame
            while (!stopping && encoder.encodeAudioFrame() != 0xFFFFD8F0) {
            }
            pipeline.renderer.release();
            // Detaches the EGL context from this thread before the surface that frames were read
            // from is released.
            EGL14.eglMakeCurrent(window.aRq.eglCore.eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE,
                    EGL14.EGL_NO_CONTEXT);
            output.surface.release();
            // A stopped run skips the normal stop and onComplete, because stop() has already
            // force-stopped the encoder.
            if (!stopping) {
                encoder.nativeEncoder.stop(encoder.nativeEncoder.handle);
                if (listener != null) {
                    listener.onComplete(config.outputPath);
                }
            }
        } catch (Exception e) {
            // Any failure abandons the output. onError is reported only when the run wasn't
            // stopped, so a stop that makes a call fail stays silent.
            encoder.nativeEncoder.forceStop(encoder.nativeEncoder.handle);
            if (!stopping && listener != null) {
                listener.onError();
            }
        } finally {
            if (decoder != null) {
                try {
                    decoder.stop();
                } catch (IllegalStateException e) {
                    // never started
                }
                // Runs whether or not decoder.stop() threw, so the codec is always released.
                decoder.release();
            }
            if (encoderInput != null) {
                encoderInput.close();
            }
            extractor.release();
        }
    }
}
