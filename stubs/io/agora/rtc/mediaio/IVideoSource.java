/* Stand-in for the Agora RTC SDK (io.agora.rtc.mediaio), which can't be had here: a custom video source. */
package io.agora.rtc.mediaio;

/**
 * Captures video for the engine and hands its frames to the consumer it is initialized with.
 */
public interface IVideoSource {
    boolean onInitialize(IVideoFrameConsumer consumer);

    boolean onStart();

    void onStop();

    void onDispose();

    int getBufferType();
}
