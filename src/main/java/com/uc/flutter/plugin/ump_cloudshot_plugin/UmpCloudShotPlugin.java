/*
 * Bridges a Flutter method channel, "ump_cloudshot_plugin/method", to an Agora RtcEngine. Each
 * call first goes to onRtcEngineMethod, which handles it only when an engine exists, and otherwise
 * to a switch on the method name. initAgoraRtcEngine builds the engine, an AgoraCamera used as its
 * video source, a data stream, and an event channel that RtcEngineEventHandler feeds through
 * mEventSink. The renderer calls wrap new Flutter surface textures in AgoraVideoSink objects,
 * store them in mVideoSinkList under the texture id, and return that id to Dart, which later
 * passes it back to bind or dispose the sink. joinChannel, setRemoteVideoRenderer,
 * disposeAgoraVideoSink and sendStreamMessage answer with an error until initAgoraRtcEngine has
 * run. destroyEngine, onDestroy and disposeAll undo that setup.
 */
package com.uc.flutter.plugin.ump_cloudshot_plugin;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.collection.LongSparseArray;

import io.agora.rtc.RtcEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterNativeView;
import io.flutter.view.TextureRegistry;

import java.util.HashMap;
import java.util.Map;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class UmpCloudShotPlugin implements FlutterPlugin, MethodCallHandler {
    private static final String TAG = "UmpCloudShotPlugin";
    /**
     * Sinks keyed by Flutter texture id. The renderer setters add entries; disposeAgoraVideoSink
     * removes one and disposeAll removes them all.
     */
    private final LongSparseArray<AgoraVideoSink> mVideoSinkList = new LongSparseArray<>();
    /**
     * Set on attach or v1 registration and cleared on detach; while it is null, onMethodCall
     * answers every call with notImplemented.
     */
    private @Nullable
    FlutterState mFlutterState = null;
    private MethodChannel mChannel;
    private @Nullable
    AgoraCamera mAgoraCamera;
    private @Nullable
    RtcEngine mRtcEngine;
    /**
     * Created once per plugin instance, so it outlives engine re-creation; each initAgoraRtcEngine
     * hands this same sink to its new event handler, and the Dart listener is plugged in through
     * setDelegate.
     */
    private QueuingEventSink mEventSink = new QueuingEventSink();
    private RtcEngineEventHandler mRtcEventHandler;
    private EventChannel mAgoraEventChannel;
    /**
     * Data stream id from createDataStream; destroyEngine sets it to -1 so that sendStreamMessage
     * refuses to send until a new engine creates a stream.
     */
    private int mStreamId;
    /** Whether the plugin muted the system microphone; destroyEngine unmutes it again. */
    private boolean mMicMuted;

    public UmpCloudShotPlugin() {
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        // The engine's renderer serves as the TextureRegistry from which the video textures are
        // created.
        mFlutterState =
                new FlutterState(
                        binding.getApplicationContext(),
                        binding.getBinaryMessenger(),
                        binding.getFlutterEngine().getRenderer());
        setMessageHandler(binding.getBinaryMessenger());
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Guards against a detach without a matching attach; otherwise the handler is cleared and
        // the engine and sinks released before the state is dropped.
        if (mFlutterState == null) {
            Log.wtf(TAG, "Detached from the engine before registering to it.");
            return;
        }
        onDestroy();
        mFlutterState = null;
    }

    /**
     * Registration path for the v1 embedding, which takes the context, messenger and texture
     * registry from the registrar.
     */
    private UmpCloudShotPlugin(PluginRegistry.Registrar registrar) {
        mFlutterState = new FlutterState(registrar.context(), registrar.messenger(), registrar.textures());
        setMessageHandler(registrar.messenger());
    }

    public static void registerWith(PluginRegistry.Registrar registrar) {
        final UmpCloudShotPlugin plugin = new UmpCloudShotPlugin(registrar);
        // Returning false from the listener does not keep the native view alive; the plugin only
        // releases its channel, engine and sinks.
        registrar.addViewDestroyListener(
                (FlutterNativeView view) -> {
                    plugin.onDestroy();
                    return false;
                });
    }

    private void disposeAll() {
        // Each sink is disposed before the map is cleared, so no texture stays held once its map
        // entry is gone.
        for (int i = 0; i < mVideoSinkList.size(); i++) {
            AgoraVideoSink agoraVideoSink = mVideoSinkList.valueAt(i);
            agoraVideoSink.dispose();
        }
        mVideoSinkList.clear();
    }

    /**
     * The handler is removed first so that no call arrives during teardown; the channel is left
     * before the engine is destroyed, and the sinks are disposed last.
     */
    private void onDestroy() {
        setMessageHandler(null);
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
            destroyEngine();
        }
        disposeAll();
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
        // Any exception thrown by a handler below, including engine creation in
        // initAgoraRtcEngine, ends up as result.error carrying the exception text.
        try {
            if (mFlutterState == null) {
                result.notImplemented();
                return;
            }
            // Engine toggles are recognised only while an engine exists; before
            // initAgoraRtcEngine, "muteLocalAudio" and the like fall through to the default branch
            // and get notImplemented.
            boolean isHandled = onRtcEngineMethod(call, result);
            if (isHandled) {
                return;
            }
            String method = call.method;
            switch (method) {
                // Only disposes the registered sinks; the engine, camera and channel are left as
                // they are.
                case "initialize":
                    this.initialize();
                    result.success(true);
                    break;
                case "initAgoraRtcEngine":
                    initAgoraRtcEngine(call);
                    result.success(true);
                    break;
                case "joinChannel":
                    joinChannel(call, result);
                    break;
                case "setLocalVideoRenderer":
                    setLocalVideoRenderer(call, result);
                    break;
                case "setRemoteVideoRenderer":
                    setRemoteVideoRenderer(call, result);
                    break;
                case "disposeAgoraVideoSink":
                    disposeAgoraVideoSink(call, result);
                    break;
                case "sendStreamMessage":
                    sendStreamMessage(call, result);
                    break;
                case "switchCamera":
                    // The camera exists only between initAgoraRtcEngine and destroyEngine, so
                    // these camera calls do nothing outside that window.
                    if (mAgoraCamera != null) {
                        String lensFacing = call.argument("lensFacing");
                        mAgoraCamera.switchCamera(lensFacing, result);
                    }
                    break;
                case "startRecord":
                    if (mAgoraCamera != null) {
                        String filePath = call.argument("filePath");
                        mAgoraCamera.startRecord(filePath, result);
                    }
                    break;
                case "stopRecord":
                    if (mAgoraCamera != null) {
                        mAgoraCamera.stopRecord(result);
                    }
                    break;
                // destroyEngine runs even when there is no engine, so the stream id is still reset
                // and a microphone muted by the plugin is unmuted.
                case "destroyEngine":
                    if (mRtcEngine != null) {
                        mRtcEngine.leaveChannel();
                    }
                    destroyEngine();
                    result.success(true);
                    break;
                default:
                    result.notImplemented();
                    break;
            }
        } catch (Exception e) {
            result.error(null, e.toString(), null);
        }

    }


    /**
     * Returns true when the call was consumed and answered here, and false to hand it on to the
     * switch in onMethodCall.
     */
    private boolean onRtcEngineMethod(@NonNull MethodCall call, @NonNull Result result) {
        if (null == mRtcEngine) {
            return false;
        }
        final String method = call.method;
        switch (method) {
            case "muteLocalAudio"://静音音频
                // A missing or non-Boolean "mute" is answered with false, not an error. Muting
                // stops both publishing and local capture, and also sets the system microphone
                // through setMicMuted.
                Object muteArg = call.argument("mute");
                if (muteArg instanceof Boolean) {
                    boolean mute = (boolean) muteArg;
                    mRtcEngine.muteLocalAudioStream(mute);
                    mRtcEngine.enableLocalAudio(!mute);
                    setMicMuted(mute);
                    result.success(true);
                } else {
                    result.success(false);
                }
                return true;
            case "muteAllRemoteVideoStreams":
                // Same pattern as above: success(false) when "mute" is absent or not a Boolean.
                Object muteVideoArg = call.argument("mute");
                if (muteVideoArg instanceof Boolean) {
                    mRtcEngine.muteAllRemoteVideoStreams((boolean) muteVideoArg);
                    result.success(true);
                } else {
                    result.success(false);
                }
                return true;
            case "muteAllRemoteAudioStreams":
                Object muteAudioArg = call.argument("mute");
                if (muteAudioArg instanceof Boolean) {
                    mRtcEngine.muteAllRemoteAudioStreams((boolean) muteAudioArg);
                    result.success(true);
                } else {
                    result.success(false);
                }
                return true;
            case "enableLocalVideo"://开关本地摄像头
                // The "enabled" argument must be a Boolean; anything else returns false and leaves
                // the camera state unchanged.
                Object enabledArg = call.argument("enabled");
                if (enabledArg instanceof Boolean) {
                    boolean enabled = (boolean) enabledArg;
                    mRtcEngine.enableLocalVideo(enabled);
                    result.success(true);
                } else {
                    result.success(false);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Dart ints arrive as Integer when they fit in 32 bits and as Long otherwise, so both are
     * widened to long; for example a textureId of 3 arrives as Integer 3 and is returned as 3L. A
     * missing key yields -1.
     */
    private Long getTextureId(HashMap<String, Object> tag) {
        Object textureIdArg = tag.get("textureId");
        long textureId = -1;
        if (textureIdArg != null) {
            if (textureIdArg instanceof Integer) {
                textureId = (int) textureIdArg;
            } else {
                textureId = (long) textureIdArg;
            }
        }
        return textureId;
    }

    /**
     * The system state is written, and mMicMuted recorded, only when it differs from the request.
     * If the microphone was already muted elsewhere, a mute request leaves mMicMuted false, so
     * destroyEngine does not unmute a microphone the plugin did not mute.
     */
    private void setMicMuted(boolean muted) {
        AudioManager audioManager = (AudioManager) mFlutterState.applicationContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.isMicrophoneMute() != muted) {
            audioManager.setMicrophoneMute(muted);
            mMicMuted = muted;
        }
    }

    private void initAgoraRtcEngine(@NonNull MethodCall call) throws Exception {
        if (mFlutterState == null) {
            return;
        }
        // Width and height fall back to 540 and 720 when they are absent or not Integer.
        String appId = call.argument("appId");
        Object widthArg = call.argument("width");
        int width = widthArg instanceof Integer ? (int) widthArg : 540;
        Object heightArg = call.argument("height");
        int height = heightArg instanceof Integer ? (int) heightArg : 720;
        // A new event channel is made on each init; onListen and onCancel only swap the delegate
        // of the shared queuing sink.
        mAgoraEventChannel = new EventChannel(mFlutterState.binaryMessenger, "ump_cloudshot_plugin/agora_event");
        mAgoraEventChannel.setStreamHandler(
                new EventChannel.StreamHandler() {
                    @Override
                    public void onListen(Object arguments, EventChannel.EventSink sink) {
                        mEventSink.setDelegate(sink);
                    }

                    @Override
                    public void onCancel(Object arguments) {
                        mEventSink.setDelegate(null);
                    }
                });
        mRtcEventHandler = new RtcEngineEventHandler(mEventSink);
        // The handler passed here forwards engine events into mEventSink, and destroyEngine
        // removes it again before the engine is destroyed.
        mRtcEngine = RtcEngine.create(mFlutterState.applicationContext, appId, mRtcEventHandler);
        mRtcEngine.enableVideo();
        mRtcEngine.enableAudio();
        mRtcEngine.setChannelProfile(1);
        mRtcEngine.setClientRole(1);
        mRtcEngine.enableWebSdkInteroperability(true);
        // The camera is built with the chosen size and installed as the engine's video source; its
        // EGL context is used below for the local sink.
        mAgoraCamera = new AgoraCamera(mFlutterState.applicationContext, width, height);
        mRtcEngine.setVideoSource(mAgoraCamera);
        // A negative id from createDataStream makes sendStreamMessage refuse with an error.
        mStreamId = mRtcEngine.createDataStream(true, true);
        mRtcEngine.setAudioProfile(2, 1);
        // setLocalVideoRenderer never binds its sink to the engine, so a local sink is attached
        // only here: the init arguments must carry the textureId it returned, and the sink then
        // shares the camera's EGL context.
        AgoraVideoSink agoraVideoSink = mVideoSinkList.get(getTextureId((HashMap<String, Object>) call.arguments));
        if (agoraVideoSink != null) {
            agoraVideoSink.init(mAgoraCamera.getEglContext());
            mRtcEngine.setLocalVideoRenderer(agoraVideoSink);
        }
    }

    /**
     * Order matters here: the event stream stops, then the camera is disposed and the local
     * renderer detached, then the handler is removed and the engine destroyed, and a microphone the
     * plugin muted is unmuted. Sinks are left for "initialize" to dispose.
     */
    private void destroyEngine() {
        if (mAgoraEventChannel != null) {
            mAgoraEventChannel.setStreamHandler(null);
        }
        if (mAgoraCamera != null) {
            mAgoraCamera.dispose();
            if (mRtcEngine != null) {
                mRtcEngine.setLocalVideoRenderer(null);
            }
            mAgoraCamera = null;
        }
        if (mRtcEventHandler != null && mRtcEngine != null) {
            mRtcEngine.removeHandler(mRtcEventHandler);
        }
        RtcEngine.destroy();
        mRtcEngine = null;
        mStreamId = -1;
        if (mMicMuted) {
            setMicMuted(false);
        }
    }

    /**
     * Answers true when the engine's joinChannel returns zero or more and false when it returns a
     * negative value; a uid that is not an Integer is answered with an error.
     */
    private void joinChannel(@NonNull MethodCall call, @NonNull Result result) {
        if (mFlutterState == null || mRtcEngine == null) {
            result.error(null, "mFlutterState null || mRtcEngine null", null);
            return;
        }
        String token = call.argument("token");
        String channelId = call.argument("channelId");
        String info = call.argument("info");
        try {
            Object uid = call.argument("uid");
            if (uid instanceof Integer) {
                int joinChannel = mRtcEngine.joinChannel(token, channelId, info, (int) uid);
                result.success(joinChannel >= 0);
            } else {
                result.error(null, "uid null", null);
            }
        } catch (Exception e) {
            result.error(null, e.toString(), null);
        }
    }

    /**
     * Works without an engine. The sink is created and registered but not attached;
     * initAgoraRtcEngine attaches it when given its textureId. The reply is a map holding
     * "textureId".
     */
    private void setLocalVideoRenderer(@NonNull MethodCall call, @NonNull Result result) {
        if (mFlutterState == null) {
            return;
        }
        Object widthArg = call.argument("width");
        Object heightArg = call.argument("height");
        if (widthArg instanceof Integer && heightArg instanceof Integer) {
            TextureRegistry.SurfaceTextureEntry entry = mFlutterState.textureRegistry.createSurfaceTexture();
            AgoraVideoSink agoraVideoSink = new AgoraVideoSink(entry, (int) widthArg, (int) heightArg, false);
            mVideoSinkList.put(entry.id(), agoraVideoSink);
            Map<String, Long> reply = new HashMap<>();
            reply.put("textureId", entry.id());
            result.success(reply);
        } else {
            result.error(null, "width null || height null", null);
        }
    }

    /**
     * Unlike the local case, this needs a live engine because the sink is bound to the given uid
     * at once; the reply carries the texture id in the same form.
     */
    private void setRemoteVideoRenderer(@NonNull MethodCall call, @NonNull Result result) {
        if (mFlutterState == null || mRtcEngine == null) {
            result.error(null, "mFlutterState null || mRtcEngine null", null);
            return;
        }
        Object uid = call.argument("uid");
        Object widthArg = call.argument("width");
        Object heightArg = call.argument("height");
        if (uid instanceof Integer && widthArg instanceof Integer && heightArg instanceof Integer) {
            TextureRegistry.SurfaceTextureEntry entry = mFlutterState.textureRegistry.createSurfaceTexture();
            AgoraVideoSink agoraVideoSink = new AgoraVideoSink(entry, (int) widthArg, (int) heightArg, true);
            mVideoSinkList.put(entry.id(), agoraVideoSink);

            mRtcEngine.setRemoteRenderMode((int) uid, 2, 2);
            mRtcEngine.setRemoteVideoRenderer((int) uid, agoraVideoSink);
            Map<String, Long> reply = new HashMap<>();
            reply.put("textureId", entry.id());
            result.success(reply);
        } else {
            result.error(null, "width null || height null", null);
        }

    }

    /**
     * The sink is disposed and unregistered first. A local sink then clears the engine's local
     * renderer whatever the uid, while a remote sink clears the renderer for its uid only when
     * that uid is an Integer.
     */
    private void disposeAgoraVideoSink(@NonNull MethodCall call, @NonNull Result result) {
        if (mFlutterState == null || mRtcEngine == null) {
            result.error(null, "mFlutterState null || mRtcEngine null", null);
            return;
        }
        AgoraVideoSink agoraVideoSink = mVideoSinkList.get(getTextureId((HashMap<String, Object>) call.arguments));
        if (agoraVideoSink != null) {
            agoraVideoSink.dispose();
            mVideoSinkList.remove(getTextureId((HashMap<String, Object>) call.arguments));
            Object uid = call.argument("uid");
            if (!agoraVideoSink.isRemote()) {
                mRtcEngine.setLocalVideoRenderer(null);
            } else if (uid instanceof Integer) {
                mRtcEngine.setRemoteVideoRenderer((int) uid, null);
            }
            result.success(true);
        } else {
            result.error(null, "agoraVideoSink null", null);
        }
    }

    private void sendStreamMessage(@NonNull MethodCall call, @NonNull Result result) {
        if (mFlutterState == null || mRtcEngine == null) {
            result.error(null, "mFlutterState null || mRtcEngine null", null);
            return;
        }
        // Guards the -1 that destroyEngine leaves behind, as well as a failed createDataStream.
        if (mStreamId < 0) {
            result.error(null, "mStreamId = " + mStreamId, null);
            return;
        }
        String data = call.argument("data");
        if (data != null) {
            // getBytes() with no argument encodes the string in the platform's default charset.
            mRtcEngine.sendStreamMessage(mStreamId, data.getBytes());
            result.success(true);
        } else {
            result.error(null, "data null", null);
        }

    }

    public void initialize() {
        disposeAll();
    }

    /**
     * A non-null messenger creates a fresh channel and points it at this plugin; null only
     * detaches the current channel's handler, if there is one.
     */
    public void setMessageHandler(BinaryMessenger binaryMessenger) {
        if (binaryMessenger != null) {
            mChannel = new MethodChannel(binaryMessenger, "ump_cloudshot_plugin/method");
            mChannel.setMethodCallHandler(this);
        } else {
            if (mChannel != null)
                mChannel.setMethodCallHandler(null);
        }
    }

    /**
     * Holds the application context, messenger and texture registry from either registration path;
     * the handlers read them only after checking that the state is not null.
     */
    static final class FlutterState {
        private final Context applicationContext;
        private final BinaryMessenger binaryMessenger;
        private final TextureRegistry textureRegistry;

        FlutterState(
                Context applicationContext,
                BinaryMessenger messenger,
                TextureRegistry textureRegistry) {
            this.applicationContext = applicationContext;
            this.binaryMessenger = messenger;
            this.textureRegistry = textureRegistry;
        }
    }
}
