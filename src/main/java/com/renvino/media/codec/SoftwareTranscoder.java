/*
 * Transcodes a video in software. The decoder renders each frame onto an OutputSurface texture,
 * the GL pipeline draws it into an ImageReader surface, and onImageAvailable hands the RGBA pixels
 * to the native encoder, which also receives the audio parameters and input path. Start and stop
 * run as messages on a dedicated handler thread; start prepares everything and launches DecodeTask
 * and EncodeTask. The two threads pace each other through writeSlot, taken before each frame is
 * drawn, and frameReady, released after each swap.
 */
package com.renvino.media.codec;

import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.renvino.media.api.LVTranscoder;
import com.renvino.media.codec.encode.VideoEncoder;
import com.renvino.media.gl.SizeUtils;
import com.renvino.media.render.EffectPipeline;
import com.renvino.media.render.EglConfigChooser;
import com.renvino.media.render.EglContextFactory;
import com.renvino.media.render.EglCore;
import com.renvino.media.render.GlFilter;
import com.renvino.media.render.OutputSurface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.Semaphore;

public final class SoftwareTranscoder implements ImageReader.OnImageAvailableListener, LVTranscoder {
    /**
     * Timeout in microseconds for every dequeue call on the decoder.
     */
    private final int timeoutUs = 1000;

    /**
     * Receives the rendered RGBA frames; its callbacks run on imageHandler's thread.
     */
    ImageReader imageReader;

    HandlerThread imageHandlerThread;
    Handler imageHandler;
    private HandlerThread handlerThread;

    /**
     * Serializes start and stop, since both arrive as messages on handlerThread's looper.
     */
    private MessageHandler handler;

    TranscoderConfig config;
    TranscoderListener listener;

    EglCore eglCore;
    EffectPipeline effectPipeline;
    OutputSurface outputSurface;
    SurfaceTexture surfaceTexture;

    MediaCodec decoder;
    MediaExtractor videoExtractor;
    MediaExtractor audioExtractor;
    MediaFormat audioFormat;

    MediaCodec.BufferInfo decodeBufferInfo;
    MediaCodec.BufferInfo encodeBufferInfo;
    MediaCodec.BufferInfo audioBufferInfo;

    VideoEncoder encoder;

    Surface imageSurface;

    String inputPath;
    String outputPath;

    int pendingOutputIndex = -1;
    int audioTrackIndex = -1;
    int videoTrackIndex = -1;
    /**
     * Decoded frame size after any downscale, with the sides swapped for a landscape stream
     * rotated by 90 or 270.
     */
    int decodeWidth = 0;
    int decodeHeight = 0;
    /**
     * Requested output size. A 0 in either side means the decode size is used; otherwise the size
     * is aligned to 16.
     */
    int outWidth = 0;
    int outHeight = 0;

    int bitrate;
    int rotation;
    int frameRate;

    long durationMs = 0;

    /**
     * Volatile because the decode and encode threads each set one of these and poll the other.
     */
    volatile boolean decodeFinished;
    volatile boolean encodeFinished;
    /**
     * Set true by start before the threads launch, and cleared by DecodeTask after teardown.
     */
    boolean running = false;
    boolean inputEos = false;
    private boolean released = false;
    boolean prepared = false;

    /**
     * Set by the stop message while it joins the decode thread. Both task loops and drainEncoder
     * poll it to exit.
     */
    volatile boolean stopping = false;
    volatile boolean started = false;

    /**
     * frameReady counts rendered frames for the encode side. writeSlot starts at 1 so the first
     * frame can be drawn before anything is handed back.
     */
    Semaphore frameReady = new Semaphore(0);
    Semaphore writeSlot = new Semaphore(1);

    Thread decodeThread;
    Thread encodeThread;

    private Object lock = new Object();

    /**
     * drainEncoder and decodeFrame spin while the native encoder has more than this many frames
     * pending.
     */
    private int maxQueuedFrames = 5;

    /**
     * Blocks until a frame is signalled. An interrupt is printed, and the call returns without a
     * permit.
     */
    void waitFrame() {
        try {
            frameReady.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks until the encode side frees the slot. An interrupt returns without a permit.
     */
    void acquireWriteSlot() {
        try {
            writeSlot.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the config values and starts the handler thread. Nothing is opened until the start
     * message runs.
     */
    public SoftwareTranscoder(TranscoderConfig config) {
        this.config = config;
        this.inputPath = config.inputPath;
        this.outputPath = config.outputPath;
        outWidth = config.width;
        outHeight = config.height;

        bitrate = config.bitrate;

        handlerThread = new HandlerThread("HBTranscoderHandlerThread");
        handlerThread.start();
        handler = new MessageHandler(handlerThread.getLooper());
    }

    @Override
    public void setListener(TranscoderListener listener) {
        this.listener = listener;
    }

    final class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Message 0 prepares and starts the pipeline, and message 1 requests a stop; other
            // codes are ignored.
            switch (msg.what) {
                case 0://start
                    // A start while already started is ignored. If prepared is still set, only the
                    // started flag is restored.
                    if (started) {
                        return;
                    }
                    try {
                        if (!prepared) {
                            eglCore = new EglCore((byte) 0);
                            encoder = new VideoEncoder();

                            {
                                imageHandlerThread = new HandlerThread("HBImageReaderHandlerThread");
                                imageHandlerThread.start();
                                imageHandler = new Handler(imageHandlerThread.getLooper());
                            }

                            {
                                decodeBufferInfo = new MediaCodec.BufferInfo();
                                audioBufferInfo = new MediaCodec.BufferInfo();
                                encodeBufferInfo = new MediaCodec.BufferInfo();

                                MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                                metadataRetriever.setDataSource(inputPath);

                                videoExtractor = new MediaExtractor();
                                videoExtractor.setDataSource(inputPath);

                                audioExtractor = new MediaExtractor();
                                audioExtractor.setDataSource(inputPath);

                                // Every track is scanned. If there are several audio or video
                                // tracks, the last of each kind wins.
                                for (int i = 0, count = videoExtractor.getTrackCount(); i < count; ++i) {
                                    MediaFormat mediaFormat = videoExtractor.getTrackFormat(i);
                                    String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
                                    if (mime.startsWith("audio")) {
                                        audioTrackIndex = i;
                                        audioFormat = mediaFormat;
                                    } else if (mime.startsWith("video")) {
                                        videoTrackIndex = i;
                                        // A track without a frame-rate key counts as 0, and a value
                                        // of 0 falls back to 24.
                                        frameRate = mediaFormat.containsKey(MediaFormat.KEY_FRAME_RATE) ? mediaFormat.getInteger(MediaFormat.KEY_FRAME_RATE) : 0;
                                        frameRate = frameRate == 0 ? 24 : frameRate;
                                        // Duration and rotation come from the retriever, not from
                                        // the track format.
                                        durationMs = Long.valueOf(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                                        String rotationString = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                                        if (rotationString != null) {
                                            rotation = Integer.valueOf(rotationString);
                                        }

                                        int width = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
                                        int height = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);

                                        {
                                            // A source whose shorter side exceeds 720 is decoded
                                            // at the scaled size; for example, 1920 by 1080
                                            // becomes 1152 by 656.
                                            SizeUtils.Size2 size2 = SizeUtils.computeScaledSize(width, height);
                                            if (size2 != null) {
                                                int minSize = Math.min(width, height);
                                                if (minSize > 720) {
                                                    width = size2.width;
                                                    height = size2.height;
                                                }
                                            }
                                        }

                                        decodeWidth = width;
                                        decodeHeight = height;

                                        // For a landscape stream rotated by 90 or 270, the decode
                                        // size is taken from the format's unscaled height and
                                        // width, swapped.
                                        if (width > height) {
                                            if (rotation == 90 || rotation == 270) {
                                                decodeHeight = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
                                                decodeWidth = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
                                            }
                                        }

                                        // The decoder renders straight into the OutputSurface's
                                        // Surface, so frames reach GL through its SurfaceTexture.
                                        decoder = MediaCodec.createDecoderByType(mime);

                                        {
                                            outputSurface = new OutputSurface();
                                            surfaceTexture = outputSurface.surfaceTexture;

                                            decoder.configure(mediaFormat, outputSurface.surface, null, 0);
                                        }

                                        // For example, a requested 720 by 1278 aligns to 720 by
                                        // 1280. For a rotated landscape source the sides are then
                                        // swapped to 1280 by 720.
                                        if (outWidth == 0 || outHeight == 0) {
                                            outWidth = decodeWidth;
                                            outHeight = decodeHeight;
                                        } else {
                                            SizeUtils.Size2 size2 = SizeUtils.alignSize(outWidth, outHeight);

                                            outWidth = size2.width;
                                            outHeight = size2.height;

                                            if (width > height) {
                                                if (rotation == 90 || rotation == 270) {
                                                    outWidth = size2.height;
                                                    outHeight = size2.width;
                                                }
                                            }

                                            // Writes the final output size back into the caller's
                                            // config.
                                            if (config != null) {
                                                config.setSize(outWidth, outHeight);
                                            }
                                        }
                                    }
                                }

                                metadataRetriever.release();
                            }

                            // A source without an audio track gives the native encoder a sample
                            // rate and channel count of 0. A non-positive frame rate or bitrate
                            // falls back to EncodeDefaults.
                            {
                                int sampleRate = audioFormat != null ? audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE) : 0;
                                int channels = audioFormat != null ? audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT) : 0;
                                // The native encoder is set up once with sizes, rates, audio
                                // parameters and both paths. Its handle is passed to every later
                                // native call.
                                encoder.nativeEncoder.handle = encoder.nativeEncoder.init(outWidth, outHeight,
                                        frameRate > 0 ? frameRate : EncodeDefaults.frameRate,
                                        bitrate > 0 ? bitrate : EncodeDefaults.bitrate,
                                        sampleRate, channels,
                                        inputPath, outputPath, config.options);
                            }

                            // The reader may have up to 30 images acquired at once. Each arrival
                            // triggers onImageAvailable on imageHandler.
                            imageReader = ImageReader.newInstance(outWidth, outHeight, PixelFormat.RGBA_8888, 30);
                            imageReader.setOnImageAvailableListener(SoftwareTranscoder.this, imageHandler);
                            imageSurface = imageReader.getSurface();

                            // Flags are reset before the threads start, so neither thread sees
                            // stale state from an earlier run.
                            stopping = false;

                            inputEos = false;

                            encodeFinished = false;
                            decodeFinished = false;

                            // Both codecs are started before the worker threads, which use them at
                            // once.
                            decoder.start();
                            encoder.nativeEncoder.start(encoder.nativeEncoder.handle);

                            running = true;

                            decodeThread = new Thread(new DecodeTask(SoftwareTranscoder.this));
                            decodeThread.start();

                            encodeThread = new Thread(new EncodeTask(SoftwareTranscoder.this));
                            encodeThread.start();

                            prepared = true;
                        }
                        started = true;
                    } catch (IOException e) {
                        if (listener != null) {
                            listener.onError();
                        }
                    }
                    break;
                case 1://stop
                    if (!started) {
                        return;
                    }

                    try {
                        // Sets stopping and blocks the handler thread until the decode thread has
                        // torn everything down, then clears the flag for a later start.
                        if (prepared && running) {
                            stopping = true;
                            if (decodeThread != null && decodeThread.isAlive()) {
                                decodeThread.join();
                            }
                            stopping = false;
                        }
                        started = false;
                    } catch (InterruptedException e) {
                        if (listener != null) {
                            listener.onError();
                        }
                    }

                    break;
            }
        }
    }

    /**
     * Encode-side step used while an audio track exists. It waits for a frame, then calls
     * encodeAudioFrame while the audio time is behind the last decoded video time. After decoding
     * ends, it keeps calling until the checked return value appears. It releases writeSlot for the
     * next frame. It returns true when that value was seen, or when stopping became set during one
     * of the calls.
     */
    boolean drainEncoder() {
        waitFrame();
        while (encoder.pendingCount() > maxQueuedFrames) {
        }

        boolean processed = false;
        // For example, with audio at 1,000,000 us and the last decoded frame at 1,040,000 us,
        // calls continue until the returned time reaches 1,040,000.
        for (; stopping == false && processed == false && encodeBufferInfo.presentationTimeUs < decodeBufferInfo.presentationTimeUs; ) {
            long output = encoder.encodeAudioFrame();
            if (output > -1) {
                encodeBufferInfo.presentationTimeUs = output;
            }

            if (output == 0xFFFFD8F0) {
                processed = true;
            } else {
                processed = false;
            }

            if (stopping) {
                return true;
            }
        }

        // Runs only after decoding has finished, calling encodeAudioFrame until the checked value
        // is returned or a stop is requested.
        for (; stopping == false && processed == false && decodeFinished == true; ) {
            long output = encoder.encodeAudioFrame();
            if (output > -1) {
                encodeBufferInfo.presentationTimeUs = output;
            }

            if (output == 0xFFFFD8F0) {
                processed = true;
            } else {
                processed = false;
            }

            if (stopping) {
                return true;
            }

        }

        // Hands the write slot back so the decode thread can draw its next frame.
        writeSlot.release();
        return processed;
    }

    /**
     * Feeds at most one sample to the decoder, then drains all ready output. Returns true when the
     * decoder's end-of-stream output arrives, or when no output arrives within the timeout and
     * stopping is set.
     */
    boolean decodeFrame() {
        // Spins until the native encoder has at most maxQueuedFrames pending.
        while (encoder.pendingCount() > maxQueuedFrames) {
        }

        // No more input is taken once the end of stream has been queued.
        int index = inputEos ? -1 : decoder.dequeueInputBuffer(timeoutUs);
        if (index >= 0) {
            ByteBuffer inputBuffer = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                inputBuffer = decoder.getInputBuffer(index);
            } else {
                inputBuffer = decoder.getInputBuffers()[index];
            }

            inputBuffer.clear();

            videoExtractor.selectTrack(videoTrackIndex);
            // readSampleData returns -1 when there is no more data; the buffer then goes back
            // empty with the end-of-stream flag, so the decoder outputs the frames it still holds,
            // and inputEos is set.
            int amount = videoExtractor.readSampleData(inputBuffer, 0);
            if (amount != -1) {
                decoder.queueInputBuffer(index, 0, amount, videoExtractor.getSampleTime(), videoExtractor.getSampleFlags());
            } else {
                decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            }

            // After a normal sample, even the last one, inputEos stays false. It becomes true only
            // after the empty end-of-stream buffer has been queued.
            inputEos = !videoExtractor.advance() && amount == -1;
        }

        for (; ; ) {
            index = decoder.dequeueOutputBuffer(decodeBufferInfo, timeoutUs);
            if (index >= 0) {
                boolean endOfStream = (decodeBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                // An empty end-of-stream buffer holds no frame to draw.
                if (endOfStream && decodeBufferInfo.size == 0) {
                    decoder.releaseOutputBuffer(index, false);
                    return true;
                }

                // Takes the write slot before rendering, so a new frame is not drawn until the
                // encode side has handed the previous slot back.
                acquireWriteSlot();

                // Releasing with render set to true pushes the frame to the OutputSurface's
                // SurfaceTexture.
                decoder.releaseOutputBuffer(index, true);

                {
                    // The EGL window surface and effect pipeline are created lazily with the first
                    // frame on the decode thread, so their GL context is current on that thread.
                    if (effectPipeline == null) {
                        eglCore.create(new EglConfigChooser(), new EglContextFactory(), imageSurface);

                        effectPipeline = new EffectPipeline();
                        effectPipeline.renderer.init();
                        if (effectPipeline.filter != null) {
                            effectPipeline.filter.init();
                        }
                        effectPipeline.renderer.setSize(outWidth, outHeight);
                        if (effectPipeline.filter != null) {
                            effectPipeline.filter.setSize(outWidth, outHeight);
                        }
                    }
                }

                // render filter chain
                surfaceTexture.updateTexImage();
                // The texture transform is copied into the renderer before drawing.
                surfaceTexture.getTransformMatrix(effectPipeline.renderer.transformMatrix);
                int textureId = outputSurface.textureId;
                if (effectPipeline.filter != null) {
                    GlFilter filter = effectPipeline.filter;
                    // The renderer draws into its framebuffer. Binding framebuffer 0 makes the
                    // filter draw that texture onto the window surface, which is the ImageReader
                    // surface.
                    int renderedTexture = effectPipeline.renderer.drawToFramebuffer(textureId);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    filter.draw(renderedTexture);
                }

                // The presentation time is converted from microseconds to nanoseconds, and it
                // becomes the Image timestamp in onImageAvailable.
                eglCore.setPresentationTime(eglCore.windowSurface, decodeBufferInfo.presentationTimeUs * 1000);
                eglCore.swapBuffers(eglCore.windowSurface);

                // One permit per swapped frame for the encode side.
                frameReady.release();
                if (endOfStream) {
                    return true;
                }
                continue;
            }

            // other negative results (format or buffers changed) keep polling
            if (index == -1) {
                // -1 means no output arrived within timeoutUs. The loop ends here only if a stop
                // was requested; otherwise it ends with the end-of-stream output.
                return stopping;
            }
        }
    }

    @Override
    public void onImageAvailable(ImageReader imageReader) {
        if (imageReader != null) {
            Image image = imageReader.acquireNextImage();
            if (image != null) {
                int width = image.getWidth();
                int height = image.getHeight();

                Image.Plane[] planes = image.getPlanes();

                ByteBuffer buffer = planes[0].getBuffer();
                int pixelStride = planes[0].getPixelStride();
                int rowPadding = planes[0].getRowStride() - pixelStride * width;

                // The height passed on is three eighths of the image height, e.g. 1280 gives 480,
                // and the byte count is width * that height * 4. The timestamp is the image's own,
                // the presentation time set in nanoseconds before the swap.
                height = height * 3 / 8;

                encoder.nativeEncoder.encodeVideoFrame(encoder.nativeEncoder.handle, buffer, width * height * 4, height, width * 4, rowPadding, image.getTimestamp() / 1000);

                image.close();
            }
        }
    }

    /**
     * Posts the start message; setup runs asynchronously on the handler thread.
     */
    @Override
    public void start() {
        handler.sendEmptyMessage(0);
    }

    /**
     * Posts the stop message with a one-second delay.
     */
    @Override
    public void stop() {
        handler.sendEmptyMessageDelayed(1, 1000);
    }

}
