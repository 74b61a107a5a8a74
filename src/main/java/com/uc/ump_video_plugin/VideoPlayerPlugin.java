/*
 * Handles the plugin's Flutter method channel: global Apollo options are set at construction, and
 * each incoming call is dispatched by its method name. Calls not named in the outer switch are
 * per-player and need a textureId that maps to a VideoPlayerInstance in players. create adds that
 * entry, dispose releases the player while keeping the entry, and releaseExtendChannel removes it;
 * init and a view destroy dispose all players. The remaining calls adjust system volume, window
 * brightness, screen orientation and system bars, and add or remove Apollo preloads.
 */
package com.uc.ump_video_plugin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.uc.apollo.Initializer;
import com.uc.apollo.Settings;
import com.uc.apollo.preload.PreLoader;
import com.uc.apollo.preload.PreloadListener;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.TextureRegistry;

import java.util.Map;

public final class VideoPlayerPlugin implements MethodChannel.MethodCallHandler {
    /**
     * Keyed by texture id. An entry stays after dispose until releaseExtendChannel removes it or
     * disposeAll clears the map.
     */
    private final LongSparseArray<VideoPlayerInstance> players;
    private final PluginRegistry.Registrar registrar;
    private android.os.Handler mHandler;

    /**
     * Registers the plugin on the registrar's engine: its method channel, named after the event channels' prefix
     * "flutter.io/videoPlayer", and the disposal of every player when the view goes.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "flutter.io/videoPlayer");
        VideoPlayerPlugin plugin = new VideoPlayerPlugin(registrar);
        channel.setMethodCallHandler(plugin);
        registrar.addViewDestroyListener(new PluginDestroyListener(plugin));
    }

    public VideoPlayerPlugin(PluginRegistry.Registrar registrar) {
        this.registrar = registrar;
        this.players = new LongSparseArray<>();
        this.mHandler = new android.os.Handler(android.os.Looper.getMainLooper());
        // Without a registrar context the global Apollo cache directory and option are left unset.
        if (registrar.context() != null) {
            Context context = registrar.context();
            Settings.setGlobalOption("rw.global.cache_dir", context.getCacheDir().getAbsolutePath());//设置缓存路径
            Settings.setGlobalOption("rw.global.ap_hwa_enable", "1");
        }
    }

    /**
     * Created on the first setSystemBar call from the activity current at that time, and reused
     * for later calls.
     */
    SystemBarHelper systemBarController;

    /**
     * Disposes each tracked player and then clears the map. Because dispose may post its cleanup
     * to the main thread, some releases can finish after the map is already empty.
     */
    void disposeAll() {
        for (int i = 0; i < players.size(); i++) {
            players.valueAt(i).dispose();
        }

        players.clear();
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Only a missing texture registry is rejected here; activity may still be null, and only
        // the orientation cases test it.
        TextureRegistry textures = registrar.textures();
        Activity activity = registrar.activity();
        if (textures == null) {
            result.error("no_activity", "video_player plugin requires a foreground activity", null);
            return;
        }
        switch (call.method) {
            case "init":
                // init disposes every existing player and replies with no value.
                disposeAll();
                result.success(null);
                break;
            case "create": {
                String dataSource = call.argument("uri");
                Map<String, String> headers = call.argument("headers");
                String asset = call.argument("asset");
                if (asset != null) {
                    String assetLookupKey;
                    if (call.argument("package") != null) {
                        assetLookupKey = registrar.lookupKeyForAsset(asset, call.argument("package"));
                    } else {
                        assetLookupKey = registrar.lookupKeyForAsset(asset);
                    }
                    dataSource = "asset:///" + assetLookupKey;
                } else if (TextUtils.isEmpty(dataSource) || dataSource.length() == 0) {
                    result.error("empty_uri", "create needs a uri or an asset", null);
                    return;
                }

                // The new texture's id names both event channels, so id 3 gives videoEvents3 and
                // extendEvents3, and it also keys the player map.
                final TextureRegistry.SurfaceTextureEntry handle = textures.createSurfaceTexture();
                EventChannel eventChannel =
                        new EventChannel(
                                registrar.messenger(), "flutter.io/videoPlayer/videoEvents" + handle.id());

                EventChannel streamExtendChannel = new EventChannel(
                        registrar.messenger(), "flutter.io/videoPlayer/extendEvents" + handle.id()
                );
                // The instance sends the texture-id reply on result itself, so this case does not
                // call result.
                VideoPlayerInstance player = new VideoPlayerInstance(
                        registrar.context(), eventChannel, handle, dataSource, result, headers, streamExtendChannel
                );
                players.put(handle.id(), player);
                break;
            }
            case "getVersion":
                Settings.getApolloSoPath();
                if (Settings.getApolloSoVersion() != null) {
                    Settings.getApolloSoVersion();
                }
                // Replies with the Apollo library version, or the string "null" when none is
                // reported; the values returned by the earlier getter calls are discarded.
                result.success(Settings.getApolloSoVersion() != null ? Settings.getApolloSoVersion() : "null");
                break;
            case "setApolloPath": {
                // Points Apollo at the app's native library directory before initializing it with
                // the active context.
                Context context = registrar.activeContext();
                String libPath = context.getApplicationInfo().nativeLibraryDir;
                Settings.setApolloSoPath(libPath);
                Initializer.init(context, false);
                result.success("");
                break;
            }
            case "setSystemVolume": {
                // percent is a fraction of the helper's maximum volume; with a maximum of 15, a
                // value of 0.5 sets the music stream to (int) 7.5 = 7. Flag 0 requests no volume
                // UI.
                double value = (double) call.argument("percent");
                VolumeBrightnessHelper helper = VolumeBrightnessHelper.getInstance(registrar.activity());
                try {
                    // Failures while setting the volume are only printed, and the call still
                    // replies with success.
                    if (helper.mAudioManager != null) {
                        helper.mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (value * helper.mMaxVolume), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                result.success("");
                break;
            }
            case "setBrightness": {
                // percent is scaled onto 0 to 255, so 0.5 gives (int) 127.5 = 127.
                double value = (double) call.argument("percent");
                VolumeBrightnessHelper helper = VolumeBrightnessHelper.getInstance(registrar.activity());
                VolumeBrightnessHelper.setScreenBrightness(((Activity) helper.mContext).getWindow(), (int) (value * 255));
                result.success("");
                break;
            }
            case "getCurrentVolumePercent":
                // Replies with whatever ratio the helper computes for the current volume.
                result.success(VolumeBrightnessHelper.getInstance(registrar.activity()).getVolumeRatio());
                break;
            case "getWinCurrentBrightness": {
                VolumeBrightnessHelper helper = VolumeBrightnessHelper.getInstance(registrar.activity());
                double brightness = ((Activity) helper.mContext).getWindow().getAttributes().screenBrightness;
                // A negative window brightness means the system setting is in use.
                result.success(brightness < 0 ? VolumeBrightnessHelper.getScreenBrightness((Activity) helper.mContext) : brightness);
                break;
            }
            case "setOrientationPortrait": {
                // Replies true only when an activity exists and was landscape, so a portrait
                // request was made; it replies false when there is no activity or the screen is
                // already portrait.
                boolean changeLandscape = true;
                if (activity != null &&
                        activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // From API 18 the user-portrait mode is requested, which respects the user's
                    // rotation lock; earlier versions fall back to sensor portrait.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                    } else {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    }
                } else {
                    changeLandscape = false;
                }

                result.success(changeLandscape);
                break;
            }
            case "setOrientationLandscape": {
                // Mirrors setOrientationPortrait: replies true only when a landscape request was
                // made from portrait.
                boolean changePortrait = true;
                if (activity != null &&
                    activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                    } else {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    }
                } else {
                    changePortrait = false;
                }
                result.success(changePortrait);
                break;
            }
            case "preload": {
                // Settings receives the application context before the preload is added; the
                // listener ignores every preload info callback.
                Settings.setContext(activity.getApplicationContext());
                String videoUri = call.argument("videoUri");
                String key = call.argument("key");
                Map<String, String> headers = call.argument("header");
                com.uc.apollo.preload.PreloadListener preloadListener = new PreloadListener() {
                    @Override
                    public void onInfo(String key, int what, int extra) {
                    }
                };
                // The key identifies this preload, so removePreload can remove it with the same
                // key.
                PreLoader.add(key, videoUri, headers, preloadListener);
                result.success("");
                break;
            }
            case "removePreload": {
                String key = call.argument("key");
                PreLoader.remove(key);
                result.success("");
                break;
            }
            case "setSystemBar": {
                if (systemBarController == null) {
                    systemBarController = new SystemBarHelper(activity);
                }
                // Showing the bars: a fullscreen window swaps FLAG_FULLSCREEN for
                // FLAG_FORCE_NOT_FULLSCREEN, and hideNavBar(false) is called only when the window
                // also lays out with no limits.
                if ((boolean) call.argument("show")) {
                    if (systemBarController.isFullscreen()) {
                        Window window = systemBarController.mActivity.getWindow();
                        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        if (attributes != null
                                && (attributes.flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0) {
                            systemBarController.hideNavBar(false);
                        }
                    }
                    if (SystemBarHelper.supportsSystemUiVisibility) {
                        Window window = systemBarController.mActivity.getWindow();
                        if (window != null) {
                            View decorView = window.getDecorView();
                            // Clears both hide-navigation bits from the current UI visibility and
                            // keeps every other bit.
                            int visibility = decorView.getSystemUiVisibility()
                                    & ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                            try {
                                SystemBarHelper.invokeMethod(decorView, "setSystemUiVisibility",
                                        new Class[]{int.class}, new Object[]{visibility});
                            } catch (Exception ignored) {
                                // The reflective call may fail; the bars then stay as they are.
                            }
                        }
                    }
                } else {
                    // Hiding the bars: a window that is not yet fullscreen swaps
                    // FLAG_FORCE_NOT_FULLSCREEN for FLAG_FULLSCREEN.
                    if (!systemBarController.isFullscreen()) {
                        Window window = systemBarController.mActivity.getWindow();
                        window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                    if (SystemBarHelper.supportsSystemUiVisibility) {
                        Window window = systemBarController.mActivity.getWindow();
                        if (window != null) {
                            View decorView = window.getDecorView();
                            // Adds the immersive bit and both hide-navigation bits to the current
                            // visibility, so the navigation bar stays hidden until the user swipes
                            // it back.
                            int visibility = View.SYSTEM_UI_FLAG_IMMERSIVE
                                    | (decorView.getSystemUiVisibility()
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                            try {
                                SystemBarHelper.invokeMethod(decorView, "setSystemUiVisibility",
                                        new Class[]{int.class}, new Object[]{visibility});
                            } catch (Exception ignored) {
                                // The reflective call may fail; the bars then stay as they are.
                            }
                        }
                    }
                }
                result.success("");
                break;
            }
            case "videoCutOut": {
                // videoCutOut and supportFFmpeg reply with fixed values and touch no player.
                result.success(null);
                break;
            }
            case "supportFFmpeg": {
                result.success(false);
                break;
            }
            default: {
                // Every other method must carry a numeric textureId that matches a created player;
                // an unknown id is answered with an error.
                long textureId = ((Number) call.argument("textureId")).longValue();
                VideoPlayerInstance player = players.get(textureId);
                if (player == null) {
                    result.error(
                            "Unknown textureId",
                            "No video player associated with texture id " + textureId,
                            null);
                    return;
                }
                switch (call.method) {
                    case "setLooping":
                        boolean looping = (boolean) call.argument("looping");
                        // Looping is set through the wrapper, not directly on the implementation.
                        player.player.setLooping(looping);
                        result.success(null);
                        break;
                    case "setVolume":
                        double volume = (double) call.argument("volume");
                        result.success(null);
                        break;
                    case "play":
                        player.player.start();
                        result.success(null);
                        break;
                    case "pause":
                        // pause and seekTo do nothing when there is no implementation, but they
                        // still reply with success.
                        if (player.player.playerImpl != null) {
                            player.player.playerImpl.pause();
                        }
                        result.success(null);
                        break;
                    case "seekTo":
                        // The requested location is truncated to an int before seeking.
                        int location = ((Number) call.argument("location")).intValue();
                        if (player.player.playerImpl != null) {
                            player.player.playerImpl.seekTo(location);
                        }
                        result.success(null);
                        break;
                    case "position":
                        // Replies 0 when there is no implementation, and otherwise the current
                        // position widened to a long.
                        result.success((long) (player.player.playerImpl != null
                                ? player.player.playerImpl.getCurrentPosition() : 0));
                        break;
                    case "dispose":
                        // dispose releases the player but keeps its map entry and extend channel,
                        // so later calls with this id still find the instance.
                        player.dispose();
                        result.success(null);
                        break;
                    case "setMute": {
                        boolean mute = (boolean) call.argument("mute");
                        player.player.setVideoOption(mute);
                        result.success(null);
                        break;
                    }

                    case "releaseExtendChannel":
                        // Detaching the extend handler and removing the entry ends this id, and
                        // any later call with it gets the unknown textureId error.
                        if (player.extendChannel != null) {
                            player.extendChannel.setStreamHandler(null);
                        }

                        players.remove(textureId);

                        result.success(null);
                        break;
                    case "setOption": {
                        String key = call.argument("key");
                        String value = call.argument("value");
                        // The option is applied only when both key and value are present, and the
                        // call replies with success either way.
                        if (key != null && value != null) {
                            player.player.playerImpl.setOption(key, value);
                        }
                        result.success(null);
                        break;
                    }
                    default:
                        // Unrecognized per-player methods are reported as not implemented.
                        result.notImplemented();
                        break;
                }
                break;
            }
        }
    }

}
