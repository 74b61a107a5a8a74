/* Stand-in for the Agora RTC SDK (io.agora.rtc.mediaio), which can't be had here: where a video source's frames go. */
package io.agora.rtc.mediaio;

public interface IVideoFrameConsumer {
    /**
     * Only byte-array frames go through here; the SDK's consumer also takes ByteBuffer and texture
     * frames.
     */
    void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long ts);
}
