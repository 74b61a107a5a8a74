/*
 * Serves the Flutter channel "ffmpeg_mobile_plugin". getBitrate and getDuration prepare a new
 * MediaPlayer asynchronously and reply from its prepared or error callback, execute runs an FFmpeg
 * command line and replies 0 or -1, and thumbnail saves a PNG video frame and replies with a map.
 * Callback replies are posted through mHandler; the rest go out directly from onMethodCall.
 */
package com.welnorel.mobile;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.MelvaLor.Apollo.FFmpeg;
import com.MelvaLor.Apollo.MediaPlayer;
import com.uc.apollo.command.CommandCallback;
import com.uc.apollo.command.CommandCallbackAdapter;
import com.uc.apollo.command.CommandDispatcher;
import com.uc.apollo.command.CommandServiceState;
import com.uc.apollo.media.base.Config;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * FFmpegMobilePlugin
 */
public final class FFmpegMobilePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    /**
     * Application context, null until onAttachedToEngine runs; each MediaPlayer is built from it.
     */
    private Context context;

    /**
     * Bound to the main looper, where Flutter expects Result calls, so callbacks on other threads
     * can post their replies here.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        // The name must match the channel used on the Dart side, or calls never reach
        // onMethodCall.
        final MethodChannel channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "ffmpeg_mobile_plugin");
        channel.setMethodCallHandler(this);
        context = flutterPluginBinding.getApplicationContext();
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // The reply type varies: a Long when the option is present, the String "0" when it is null
        // or empty, and Integer -1 if setDataSource throws or preparing fails.
        if (call.method.equals("getBitrate")) {
            // A new player for each call, released by whichever of the prepared or error callbacks
            // fires.
            final MediaPlayer player = new MediaPlayer(context);
            final String path = call.argument("path");
            try {
                player.setDataSource(path);
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // Read and captured before release() at the end of this callback, so the
                        // posted runnable needs only the string.
                        final String bitrate = mediaPlayer.getOption("ro.metadata.bitrate");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (bitrate != null && !bitrate.isEmpty()) {
                                    result.success(Long.parseLong(bitrate));
                                } else {
                                    result.success("0");
                                }
                            }
                        });
                        player.release();
                    }
                });
                // The error listener goes on before prepareAsync() so a failure during preparation
                // reaches it.
                answerMinusOneOnError(player, result);
                player.prepareAsync();
            } catch (IOException e) {
                // Comes from setDataSource, before any listener can fire, so this is the only
                // reply.
                result.success(-1);
            }

        } else if (call.method.equals("getDuration")) {
            final MediaPlayer player = new MediaPlayer(context);
            final String path = call.argument("path");
            try {
                player.setDataSource(path);
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        final int duration = player.getDuration();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                result.success(duration);
                            }
                        });
                        player.release();
                    }
                });
                answerMinusOneOnError(player, result);
                player.prepareAsync();
            } catch (IOException e) {
                result.success(-1);
            }
        } else if (call.method.equalsIgnoreCase("execute")) {
            // When checkIsSupportCommandBySo reports false, the call answers -1 at once and no
            // command runs.
            if (!FFmpeg.checkIsSupportCommandBySo(Config.getContext())) {
                result.success(-1);
                return;
            }
            final String cmd = call.argument("cmd");
            // Any nonzero exit code becomes -1, so Dart sees only 0 or -1.
            CommandCallback callback = new CommandCallback() {
                @Override
                public void onExecuteCommandFinish(final int code) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 0) {
                                result.success(0);
                            } else {
                                result.success(-1);
                            }
                        }
                    });
                }
            };
            if (FFmpeg.checkIsSupportCommandBySo(Config.getContext())) {
                // 缓存媒体播放服务是否可用（负数表示尚未读取）
                if (CommandServiceState.enabled < 0) {
                    // The field is static, so the first execute fixes the choice for the rest of
                    // the process.
                    CommandServiceState.enabled = Config.mediaPlayerServiceEnable() ? 1 : 0;
                }
                if (CommandServiceState.enabled > 0) {
                    CommandDispatcher.executeCommand(cmd, false, callback);
                } else {
                    // Otherwise the command runs in this process, with the same callback wrapped
                    // in CommandCallbackAdapter for executeCommandInSameProcessAsync.
                    CommandCallbackAdapter wrapper = new CommandCallbackAdapter(callback);
                    FFmpeg.executeCommandInSameProcessAsync(Config.getContext(), cmd, wrapper);
                }
            }
        } else if (call.method.equalsIgnoreCase("thumbnail")) {
            String video = call.argument("video");
            String thumbnail = call.argument("thumbnail");
            String msg = "";
            int height = 0;
            int width = 0;
            boolean isSuccess = false;
            // With either argument empty no file is touched, and the map still goes out with
            // result false, zero sizes and the error text.
            if (!TextUtils.isEmpty(video) && !TextUtils.isEmpty(thumbnail)) {

                // thumbnail names a directory that is not created here; if it is missing,
                // FileOutputStream throws FileNotFoundException and its message becomes data.
                File dir = new File(thumbnail);
                File out = new File(dir, "_" + System.currentTimeMillis() + ".png");

                // MINI_KIND requests a reduced-size frame; the call returns null when no frame can
                // be decoded.
                Bitmap bm = ThumbnailUtils.createVideoThumbnail(video, MediaStore.Video.Thumbnails.MINI_KIND);
                try {
                    if (bm == null) throw new IOException("no frame decoded from " + video);
                    FileOutputStream fos = new FileOutputStream(out);
                    bm.compress(Bitmap.CompressFormat.PNG, 100, fos);

                    fos.flush();
                    fos.close();

                    // These are set only after close(), so a failed write leaves isSuccess false
                    // and width and height 0.
                    isSuccess = true;
                    msg = out.getPath();
                    width = bm.getWidth();
                    height = bm.getHeight();

                } catch (FileNotFoundException e) {
                    msg = e.getMessage();
                    e.printStackTrace();
                } catch (IOException e) {
                    msg = e.getMessage();
                    e.printStackTrace();
                }


            } else {
                msg = "param: video or thumbnail is Empty";
            }
            // Every thumbnail call answers with this same map: result, data as path or error text,
            // and height and width in pixels.
            Map<String, Object> map = new HashMap<>();
            map.put("result", isSuccess);
            map.put("data", msg);
            map.put("height", height);
            map.put("width", width);
            result.success(map);

        } else {
            // Other names land here, including getBitrate or getDuration in another letter case,
            // since only execute and thumbnail ignore case.
            result.notImplemented();
        }
    }

    /** A player that fails to prepare answers -1 and is released. */
    private void answerMinusOneOnError(final MediaPlayer player, final MethodChannel.Result result) {
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        result.success(-1);
                    }
                });
                player.release();
                return true;
            }
        });
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {

    }
}
