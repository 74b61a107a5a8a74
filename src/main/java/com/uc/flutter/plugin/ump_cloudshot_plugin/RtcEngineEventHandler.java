/*
 * Converts video engine callbacks into flat maps for Dart. Each override builds a fresh map
 * through event, which stores the callback's name under "event", then adds the arguments by name
 * and hands the map to send. send posts delivery to the main looper, whatever thread the callback
 * ran on.
 */
package com.uc.flutter.plugin.ump_cloudshot_plugin;

import android.os.Handler;
import android.os.Looper;

import io.agora.rtc.IRtcEngineEventHandler;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns the engine's events into maps with an "event" key (the callback's name) and its values, sent to the sink on
 * the main thread, as Flutter's event channels require.
 */
final class RtcEngineEventHandler extends IRtcEngineEventHandler {
    private final QueuingEventSink eventSink;
    /**
     * Bound to the main looper at construction, so the object can be made on any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    RtcEngineEventHandler(QueuingEventSink eventSink) {
        this.eventSink = eventSink;
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        Map<String, Object> event = event("onJoinChannelSuccess");
        event.put("channel", channel);
        event.put("uid", uid);
        event.put("elapsed", elapsed);
        send(event);
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        Map<String, Object> event = event("onLeaveChannel");
        // Only the session's total duration is passed on from the stats.
        event.put("totalDuration", stats.totalDuration);
        send(event);
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        Map<String, Object> event = event("onUserJoined");
        event.put("uid", uid);
        event.put("elapsed", elapsed);
        send(event);
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        // For example, onUserOffline(42, 1) sends {"event": "onUserOffline", "uid": 42, "reason":
        // 1}.
        Map<String, Object> event = event("onUserOffline");
        event.put("uid", uid);
        event.put("reason", reason);
        send(event);
    }

    /** The data goes on as UTF-8 text, as sendStreamMessage sends it. */
    @Override
    public void onStreamMessage(int uid, int streamId, byte[] data) {
        Map<String, Object> event = event("onStreamMessage");
        event.put("uid", uid);
        event.put("streamId", streamId);
        // The String constructor replaces bytes that are not valid UTF-8 rather than rejecting
        // them.
        event.put("data", new String(data, StandardCharsets.UTF_8));
        send(event);
    }

    private static Map<String, Object> event(String name) {
        Map<String, Object> event = new HashMap<>();
        event.put("event", name);
        return event;
    }

    private void send(final Map<String, Object> event) {
        // The map is made per event and not touched after posting, so handing it to the main
        // thread needs no copy.
        mainHandler.post(() -> eventSink.success(event));
    }
}
