/* Stand-in for the Agora RTC SDK (io.agora.rtc.mediaio), which can't be had here: a custom video renderer. */
package io.agora.rtc.mediaio;

import java.nio.ByteBuffer;

/**
 * Receives the frames of one video from the engine.
 */
public interface IVideoSink {
    boolean onInitialize();

    boolean onStart();

    void onStop();

    void onDispose();

    long getEGLContextHandle();

    int getBufferType();

    int getPixelFormat();

    void consumeByteBufferFrame(ByteBuffer buffer, int format, int width, int height, int rotation, long ts);

    void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long ts);

    void consumeTextureFrame(int textureId, int format, int width, int height, int rotation, long ts, float[] matrix);
}
