/* Stand-in for the Agora RTC SDK (io.agora.rtc), a native engine and cloud service that can't be had here: a plain
   stand-in that joins the named channel in this process, reports joins, leaves and stream messages between the users
   of a channel to their handlers, and hands its video source's frames to the local renderer; it sends no media. */
package io.agora.rtc;

import android.content.Context;
import android.text.TextUtils;

import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The process's one engine (create/destroy). Settings that concern media, which this stand-in does not carry, answer 0
 * and change nothing; errors are negative (-2: invalid argument, -7: not in a channel, -17: already in one).
 */
public class RtcEngine {
    private static final Map<String, List<RtcEngine>> CHANNELS = new ConcurrentHashMap<>();
    private static final ExecutorService CALLBACKS = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "agora-callbacks");
        thread.setDaemon(true);
        return thread;
    });
    private static RtcEngine sInstance;

    private final List<IRtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();
    private volatile String channel;
    private volatile int uid;
    private long joinedAt;
    private int nextStreamId = 1;
    private IVideoSource videoSource;
    private volatile IVideoSink localRenderer;
    private final Map<Integer, IVideoSink> remoteRenderers = new ConcurrentHashMap<>();
    private volatile boolean localVideoEnabled = true;

    RtcEngine(IRtcEngineEventHandler handler) {
        handlers.add(handler);
    }

    /** The engine (made on first call); throws when appId is empty, as the SDK does for an invalid app id. */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler)
            throws Exception {
        if (TextUtils.isEmpty(appId)) {
            throw new Exception("Invalid appId");
        }
        if (sInstance == null) {
            sInstance = new RtcEngine(handler);
        } else {
            sInstance.handlers.add(handler);
        }
        return sInstance;
    }

    /** Leaves the channel and ends the engine; its renderers and video source are stopped and disposed. */
    public static synchronized void destroy() {
        if (sInstance == null) {
            return;
        }
        sInstance.leaveChannel();
        sInstance.setLocalVideoRenderer(null);
        for (Integer remote : sInstance.remoteRenderers.keySet()) {
            sInstance.setRemoteVideoRenderer(remote, null);
        }
        sInstance.setVideoSource(null);
        sInstance = null;
    }

    /**
     * Stand-in only: another user of this process, as an engine of its own, e.g. what a test plays the far end with.
     */
    public static RtcEngine remoteUser(IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    public void removeHandler(IRtcEngineEventHandler handler) {
        handlers.remove(handler);
    }

    public int enableVideo() {
        return 0;
    }

    public int enableAudio() {
        return 0;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    public int enableWebSdkInteroperability(boolean enabled) {
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int enableLocalAudio(boolean enabled) {
        return 0;
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        return 0;
    }

    /** Turns the local video to the local renderer on or off. */
    public int enableLocalVideo(boolean enabled) {
        localVideoEnabled = enabled;
        return 0;
    }

    /**
     * Makes source the video source: the old one is stopped and disposed, the new one initialized with a consumer
     * that hands its frames to the local renderer (while local video is on), and started once in a channel.
     */
    public synchronized boolean setVideoSource(IVideoSource source) {
        if (videoSource != null) {
            videoSource.onStop();
            videoSource.onDispose();
        }
        videoSource = source;
        if (source == null) {
            return true;
        }
        source.onInitialize(new IVideoFrameConsumer() {
            @Override
            public void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long ts) {
                IVideoSink sink = localRenderer;
                if (sink != null && localVideoEnabled) {
                    sink.consumeByteArrayFrame(data, format, width, height, rotation, ts);
                }
            }
        });
        if (channel != null) {
            source.onStart();
        }
        return true;
    }

    /** Renders local video into sink (null: none); the old sink is stopped and disposed, the new one started. */
    public synchronized boolean setLocalVideoRenderer(IVideoSink sink) {
        swap(localRenderer, sink);
        localRenderer = sink;
        return true;
    }

    public int setRemoteRenderMode(int uid, int renderMode, int mirrorMode) {
        return 0;
    }

    /** Renders uid's video into sink (null: none); no media arrives here, so it gets no frames. */
    public synchronized int setRemoteVideoRenderer(int uid, IVideoSink sink) {
        swap(sink == null ? remoteRenderers.remove(uid) : remoteRenderers.put(uid, sink), sink);
        return 0;
    }

    private static void swap(IVideoSink old, IVideoSink sink) {
        if (old != null && old != sink) {
            old.onStop();
            old.onDispose();
        }
        if (sink != null && sink != old) {
            sink.onInitialize();
            sink.onStart();
        }
    }

    /**
     * Joins channelName as uid (0: one is assigned): reports onJoinChannelSuccess, tells the users already there and
     * this user of each other (onUserJoined) and starts the video source. -2 without a name, -17 when in a channel.
     */
    public synchronized int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        // token and optionalInfo are not used here, while the SDK sends the token for
        // authentication when it joins.
        if (TextUtils.isEmpty(channelName)) {
            return -2;
        }
        if (channel != null) {
            return -17;
        }
        channel = channelName;
        // With 0, the uid is the low 31 bits of System.nanoTime() taken here, while the SDK has
        // one assigned by the system when it joins.
        uid = optionalUid != 0 ? optionalUid : (int) (System.nanoTime() & 0x7fffffff);
        joinedAt = System.currentTimeMillis();
        List<RtcEngine> users = CHANNELS.computeIfAbsent(channelName, k -> new CopyOnWriteArrayList<>());
        final String joined = channelName;
        final int me = uid;
        // elapsed is always 0 in these callbacks in this stub, while the SDK reports the
        // milliseconds actually elapsed.
        post(this, h -> h.onJoinChannelSuccess(joined, me, 0));
        for (RtcEngine other : users) {
            final int them = other.uid;
            post(other, h -> h.onUserJoined(me, 0));
            post(this, h -> h.onUserJoined(them, 0));
        }
        users.add(this);
        if (videoSource != null) {
            videoSource.onStart();
        }
        return 0;
    }

    /** Leaves the channel: onLeaveChannel here, onUserOffline (quit) to the others; -7 when not in one. */
    public synchronized int leaveChannel() {
        if (channel == null) {
            return -7;
        }
        List<RtcEngine> users = CHANNELS.get(channel);
        users.remove(this);
        final int me = uid;
        for (RtcEngine other : users) {
            post(other, h -> h.onUserOffline(me, 0));
        }
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((System.currentTimeMillis() - joinedAt) / 1000);
        post(this, h -> h.onLeaveChannel(stats));
        if (videoSource != null) {
            videoSource.onStop();
        }
        channel = null;
        return 0;
    }

    /** A data stream id (positive). */
    public synchronized int createDataStream(boolean reliable, boolean ordered) {
        // reliable and ordered are ignored and ids never run out in this stub, while the SDK lets
        // one user create at most five data streams and returns a negative code after that.
        return nextStreamId++;
    }

    /** Sends data on streamId to the other users of the channel (onStreamMessage); -7 when not in a channel. */
    public int sendStreamMessage(int streamId, byte[] data) {
        String current = channel;
        if (current == null) {
            return -7;
        }
        final int me = uid;
        // No size or rate limit is checked here, while the SDK refuses a message over 1 KB or more
        // than 30 messages per second from one user.
        final byte[] copy = data.clone();
        for (RtcEngine other : CHANNELS.get(current)) {
            if (other != this) {
                post(other, h -> h.onStreamMessage(me, streamId, copy));
            }
        }
        return 0;
    }

    private interface Event {
        void to(IRtcEngineEventHandler handler);
    }

    private static void post(final RtcEngine engine, final Event event) {
        CALLBACKS.execute(() -> {
            for (IRtcEngineEventHandler handler : engine.handlers) {
                event.to(handler);
            }
        });
    }
}
