/*
 * Wraps one video player that is bound to a Flutter texture. The constructor builds a
 * FlutterVideoPlayer and attaches one listener that turns player callbacks into event maps. It
 * then points the player at the data source, wires two event channels, sends the texture id back
 * through the method result and starts playback. Playback events such as initialization, first
 * frame, buffering, completion, start, pause and errors go through eventSink, while type-4
 * statistics and destruction go through extendEventSink. Each sink's delegate is set when Dart
 * listens and cleared when Dart cancels. dispose releases the player, surface, texture and main
 * event channel on the main thread.
 */
package com.uc.ump_video_plugin;

import android.content.Context;
import android.os.Looper;
import android.view.Surface;

import com.uc.apollo.media.MediaPlayer;
import com.uc.apollo.media.base.Statistic;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.TextureRegistry;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class VideoPlayerInstance {
    private final EventChannel eventChannel;
    private final TextureRegistry.SurfaceTextureEntry textureEntry;
    /**
     * Feeds the videoEvents channel; its delegate is the Dart sink only between that channel's
     * onListen and onCancel.
     */
    final EventSender eventSink = new EventSender();
    /**
     * Feeds the extendEvents channel in the same way, carrying statistics and the destroy notice.
     */
    final EventSender extendEventSink = new EventSender();
    /**
     * Kept so the plugin can detach its handler on releaseExtendChannel, because releaseResources
     * leaves this channel's handler in place.
     */
    final EventChannel extendChannel;
    FlutterVideoPlayer player;

    /**
     * Set by the first video-size callback. It allows only one initialized event and decides
     * whether releaseResources stops the player before destroying it.
     */
    boolean isInitialized = false;

    /**
     * Makes the firstFrame event go out at most once per instance, however many rendering-start
     * notices arrive.
     */
    boolean firstFrameSent = false;

    VideoPlayerInstance(
            Context context,
            EventChannel eventChannel,
            TextureRegistry.SurfaceTextureEntry textureEntry,
            String dataSource,
            MethodChannel.Result result,
            Map<String, String> headers,
            EventChannel streamExtendChannel) {
        this.eventChannel = eventChannel;
        this.textureEntry = textureEntry;
        this.extendChannel = streamExtendChannel;
        this.player = new FlutterVideoPlayer(context);
        // The listener is an inner-class instance of this player, so the super calls keep the
        // player's own handling and each override adds an event to it.
        FlutterVideoPlayer.PlayerListener listener = Objects.requireNonNull(player).new PlayerListener() {
            @Override
            public boolean onInfo(int what, int extra) {
                switch (what) {
                    case android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                        // Only the first rendering-start notice yields a firstFrame event,
                        // carrying the player's width and height as they are at that moment.
                        if (!firstFrameSent) {
                            firstFrameSent = true;
                            if (firstFrameSent) {
                                final Map<String, Object> event = new HashMap<>();
                                event.put("event", "firstFrame");
                                event.put("width", player.mVideoWidth);
                                event.put("height", player.mVideoHeight);
                                eventSink.success(event);
                            }
                        }
                        break;
                    }
                    case android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END: {
                        final Map<String, Object> event = new HashMap<>();
                        event.put("event", "bufferingEnd");
                        eventSink.success(event);
                        break;
                    }
                    case android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START: {
                        final Map<String, Object> event = new HashMap<>();
                        event.put("event", "bufferingStart");
                        eventSink.success(event);
                        break;
                    }
                }
                // Returning the superclass result keeps its handling of every info code, including
                // those the switch does not match.
                return super.onInfo(what, extra);
            }

            @Override
            public void onCachePositionUpdate(Map extra) {
                super.onCachePositionUpdate(extra);
                final Map<String, Object> event = new HashMap<>();
                event.put("event", "bufferingUpdate");
                // The range runs from 0 to cachedPosition as read after the superclass call, so a
                // cachedPosition of 5000 gives values [[0, 5000]].
                final List<? extends Number> range =
                        Arrays.asList(0, player.cachedPosition);
                // A list with a single buffered range.
                event.put("values", Collections.singletonList(range));
                eventSink.success(event);
            }

            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                super.onVideoSizeChanged(mp, width, height);
                // The first size change marks the instance initialized and sends one initialized
                // event with duration and size; later size changes send nothing.
                if (!isInitialized) {
                    isInitialized = true;
                    if (isInitialized) {
                        final Map<String, Object> event = new HashMap<>();
                        event.put("event", "initialized");
                        event.put("duration", player.getDuration());
                        event.put("width", player.mVideoWidth);
                        event.put("height", player.mVideoHeight);
                        event.put("needFristFrameCallback", true);
                        eventSink.success(event);
                    }
                }
            }

            @Override
            public void onCompletion() {
                super.onCompletion();
                final Map<String, Object> event = new HashMap<>();
                event.put("event", "completed");
                eventSink.success(event);
            }

            @Override
            public void onBufferingUpdate(int percent) {
                super.onBufferingUpdate(percent);
                final Map<String, Object> event = new HashMap<>();
                event.put("event", "bufferPercent");
                event.put("percent", percent);
                eventSink.success(event);
            }

            @Override
            public void onStart() {
                super.onStart();
                final Map<String, Object> event = new HashMap<>();
                event.put("event", "onStart");
                eventSink.success(event);
            }

            @Override
            public void onPause() {
                super.onPause();
                final Map<String, Object> event = new HashMap<>();
                event.put("event", "onPause");
                eventSink.success(event);
            }

            @Override
            public boolean onError(int what, int extra) {
                // Skips the superclass handler and passes the what and extra codes through
                // unchanged for the Dart side to interpret.
                final Map<String, Object> event = new HashMap<>();
                event.put("event", "onError");
                event.put("what", what);
                event.put("extra", extra);
                eventSink.success(event);
                return false;
            }

            @Override
            public void write(int st, Map<String, String> value) {
                super.write(st, value);
                // Statistics of type 4 are forwarded on the extend channel, always from the main thread.
                if (st == 4) {
                    // Off the main thread, the event is built later inside the posted runnable, so
                    // the captured value map is read after write returns.
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        MainHandler.InstanceHolder.INSTANCE.post(new Runnable() {
                            @Override
                            public void run() {
                                final Map<String, Object> event = new HashMap<>();
                                event.put("event", "onStat");
                                event.put("values", value);
                                extendEventSink.success(event);
                            }
                        });
                    } else {
                        final Map<String, Object> event = new HashMap<>();
                        event.put("event", "onStat");
                        event.put("values", value);
                        extendEventSink.success(event);
                    }
                }
            }

            @Override
            public void onDestroy() {
                // This notice goes out on the extend channel, whose stream handler
                // releaseResources does not clear.
                super.onDestroy();
                final Map<String, Object> event = new HashMap<>();
                event.put("event", "onDestroy");
                extendEventSink.success(event);
            }
        };
        // The listener, data source and statistics outputter are attached only when the player has
        // an implementation; otherwise the texture is still created and replied, but no player
        // callbacks are wired.
        if (player.playerImpl != null) {
            player.listener = listener;
            // The same listener is registered once per listener interface, and each cast selects
            // which setListener overload applies.
            player.playerImpl.setListener((VideoPlayer.PrepareListener) listener);
            player.playerImpl.setListener((VideoPlayer.CompletionListener) listener);
            player.playerImpl.setListener((VideoPlayer.BufferingListener) listener);
            player.playerImpl.setListener((VideoPlayer.ErrorListener) listener);
            player.playerImpl.setListener((VideoPlayer.InfoListener) listener);
            player.playerImpl.setListener((VideoPlayer.SeekListener) listener);
            player.playerImpl.setListener((VideoPlayer.VideoSizeListener) listener);
            player.playerImpl.setListener((VideoPlayer.PlaybackStateListener) listener);
            player.playerImpl.setListener((VideoPlayer.ScreenListener) listener);
            player.playerImpl.setListener((VideoPlayer.ProgressListener) listener);
            player.playerImpl.setListener((VideoPlayer.CachePositionListener) listener);
            player.playerImpl.setListener((VideoPlayer.DestroyListener) listener);
            player.playerImpl.setListener((VideoPlayer.TrackListener) listener);
            // Registering the listener as a statistics outputter is what routes statistics into
            // write(); releaseResources removes it again.
            Statistic.addOutputter(player.listener);
        }

        if (player.playerImpl != null) {
            // Null headers are replaced by an empty map before the URI is set.
            player.playerImpl.setVideoURI(dataSource, headers == null ? new HashMap<String, String>() : headers);
        }

        eventChannel.setStreamHandler(
                new EventChannel.StreamHandler() {
                    @Override
                    public void onListen(Object o, EventChannel.EventSink sink) {
                        eventSink.setDelegate(sink);
                    }

                    @Override
                    public void onCancel(Object o) {
                        eventSink.setDelegate(null);
                    }
                });

        extendChannel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object o, EventChannel.EventSink sink) {
                extendEventSink.setDelegate(sink);
            }

            @Override
            public void onCancel(Object o) {
                extendEventSink.setDelegate(null);
            }
        });
        // The surface wraps the texture's SurfaceTexture and is handed to the player before
        // playback starts, so frames land in the Flutter texture.
        surface = new Surface(textureEntry.surfaceTexture());
        player.surface = surface;
        Map<String, Object> reply = new HashMap<>();
        // This id also names this instance's two event channels and keys it in the plugin's player
        // map.
        reply.put("textureId", textureEntry.id());
        result.success(reply);
        // Playback starts right after the reply, without waiting for a play call.
        player.start();
    }

    /**
     * Owned by this instance and released in releaseResources.
     */
    private Surface surface;

    void dispose() {
        // Cleanup always runs on the main thread; when called from another thread it is posted
        // there, and dispose returns before anything is released.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MainHandler.InstanceHolder.INSTANCE.post(new Runnable() {
                @Override
                public void run() {
                    releaseResources();
                }
            });
            return;
        }
        releaseResources();
    }

    /**
     * Synchronized on the instance. The player is stopped only if it ever reached initialized, and
     * playState is set to 3 before stop and to 4 before destroy. The surface, the player
     * implementation and its statistics outputter, the texture and the main event channel handler
     * are then released, in that order.
     */
    private synchronized void releaseResources() {
        if (isInitialized) {
            if (player.playerImpl != null) {
                player.playState = 3;
                player.playerImpl.stop();
            }
        }
        if (surface != null) {
            surface.release();
        }
        if (player != null) {
            if (player.playerImpl != null) {
                player.playState = 4;
                player.playerImpl.destroy();
                Statistic.removeOutputter(player.listener);
            }
        }
        textureEntry.release();
        eventChannel.setStreamHandler(null);
    }
}
