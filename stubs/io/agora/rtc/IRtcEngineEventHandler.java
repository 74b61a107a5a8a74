/* Stand-in for the Agora RTC SDK (io.agora.rtc), a native engine and cloud service that can't be had here: the engine's
   callbacks, only those the stand-in engine reports. */
package io.agora.rtc;

/**
 * Receives the engine's events on the engine's callback thread; each does nothing unless overridden.
 */
public abstract class IRtcEngineEventHandler {

    /** This user joined channel as uid, elapsed ms after joinChannel. */
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    /** This user left the channel. */
    public void onLeaveChannel(RtcStats stats) {
    }

    /** Another user joined the channel. */
    public void onUserJoined(int uid, int elapsed) {
    }

    /** Another user left the channel (reason 0: quit). */
    public void onUserOffline(int uid, int reason) {
    }

    /** Another user sent data on its stream streamId. */
    public void onStreamMessage(int uid, int streamId, byte[] data) {
    }

    /** Statistics of a call. */
    public static class RtcStats {
        /** Seconds in the channel. */
        public int totalDuration;
    }
}
