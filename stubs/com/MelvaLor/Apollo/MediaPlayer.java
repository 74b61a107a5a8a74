/* Stand-in for the Apollo native player's Java face (com.MelvaLor.Apollo.MediaPlayer): the native engine can't be had
   here. It takes a file's facts (duration, size, bitrate) from Debian's ffprobe, plays on a clock and renders
   nothing. Callbacks arrive on the main looper. */
package com.MelvaLor.Apollo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One player of the engine. The data source is probed in prepareAsync on a worker thread; playback then advances with
 * the uptime clock and ends (or loops) at the probed duration.
 */
public class MediaPlayer {
    private static final Map<String, String> globalOptions = new ConcurrentHashMap<>();
    private static volatile Context sContext;
    private static volatile boolean initSuccess;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> options = new HashMap<>();
    private String source;
    private Map<String, String> headers;
    private volatile boolean released;
    private boolean prepared, playing, looping;
    private int duration, width, height, positionAtStart;
    private long bitrate, startedAt;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private OnInfoListener onInfo;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (looping) {
                positionAtStart = 0;
                startedAt = SystemClock.uptimeMillis();
                handler.postDelayed(this, Math.max(duration, 1));
                return;
            }
            positionAtStart = duration;
            playing = false;
            if (onCompletion != null) onCompletion.onCompletion(MediaPlayer.this);
        }
    };

    public MediaPlayer(Context context) {
        this.context = context;
    }

    /** Loads the engine: its library (ApolloNative) and ffprobe, its stand-in decoder. */
    public static synchronized boolean globalInitialization(Context context) {
        if (context != null) sContext = context.getApplicationContext();
        if (!initSuccess) {
            try {
                initSuccess = ApolloNative.load() && new ProcessBuilder("ffprobe", "-version").redirectErrorStream(true).start().waitFor() == 0;
            } catch (IOException | InterruptedException e) {
                initSuccess = false;
            }
        }
        return initSuccess;
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    /** The engine's version, or null before it loaded. */
    public static String getVersionString() {
        return initSuccess ? Apollo.getVersion() : null;
    }

    public static String getGlobalOption(String key) {
        String value = globalOptions.get(key);
        return value == null ? "" : value;
    }

    public static void setGlobalOption(String key, String value) {
        if (value == null) globalOptions.remove(key); else globalOptions.put(key, value);
    }

    public void setDataSource(String path) throws IOException {
        setDataSource(path, null);
    }

    /** Sets the source: a path, file://, http(s):// (headers sent with it) or asset:/// URI. */
    public void setDataSource(String path, Map<String, String> headers) throws IOException {
        if (path == null || path.isEmpty()) throw new IOException("empty data source");
        this.source = path;
        this.headers = headers;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }

    /** Probes the source on a worker thread; onPrepared, or onError (1, -1004), follows on the main looper. */
    public void prepareAsync() {
        final String path = source;
        final Map<String, String> sent = headers;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> facts = probe(path, sent);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (released) return;
                        if (facts == null) {
                            if (onError != null) onError.onError(MediaPlayer.this, 1, -1004);
                            return;
                        }
                        duration = (int) Math.round(parse(facts.get("duration")) * 1000);
                        width = (int) parse(facts.get("width"));
                        height = (int) parse(facts.get("height"));
                        bitrate = (long) parse(facts.get("bit_rate"));
                        prepared = true;
                        if (onPrepared != null) onPrepared.onPrepared(MediaPlayer.this);
                    }
                });
            }
        }, "ucmedia.prepare").start();
    }

    private Map<String, String> probe(String path, Map<String, String> sent) {
        try {
            String input = path;
            if (path.startsWith("asset:///")) {
                input = copyAsset(path.substring("asset:///".length())).getPath();
            } else if (path.startsWith("file://")) {
                input = path.substring("file://".length());
            }
            List<String> cmd = new ArrayList<>();
            cmd.add("ffprobe");
            cmd.add("-v");
            cmd.add("error");
            if (sent != null && !sent.isEmpty() && input.startsWith("http")) {
                StringBuilder h = new StringBuilder();
                for (Map.Entry<String, String> e : sent.entrySet()) h.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
                cmd.add("-headers");
                cmd.add(h.toString());
            }
            for (String s : new String[]{"-show_entries", "format=duration,bit_rate:stream=width,height", "-of", "default=nw=1", input}) cmd.add(s);
            Process process = new ProcessBuilder(cmd).start();
            String out = new String(readAll(process.getInputStream()), StandardCharsets.UTF_8);
            if (process.waitFor() != 0) return null;
            Map<String, String> facts = new HashMap<>();
            for (String line : out.split("\n")) {
                int eq = line.indexOf('=');
                if (eq > 0 && !facts.containsKey(line.substring(0, eq))) facts.put(line.substring(0, eq), line.substring(eq + 1).trim());
            }
            return facts.containsKey("duration") ? facts : null;
        } catch (IOException | InterruptedException e) {
            return null;
        }
    }

    private File copyAsset(String name) throws IOException {
        Context ctx = context != null ? context : sContext;
        File file = new File(ctx.getCacheDir(), "asset_" + name.replace('/', '_'));
        try (InputStream in = ctx.getAssets().open(name); OutputStream out = new FileOutputStream(file)) {
            out.write(readAll(in));
        }
        return file;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static double parse(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Starts the clock; the first start after prepare reports info 3 (first frame). */
    public void start() {
        if (!prepared || playing) return;
        boolean first = startedAt == 0;
        if (positionAtStart >= duration) positionAtStart = 0;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(completion, Math.max(duration - positionAtStart, 1));
        if (first && onInfo != null) onInfo.onInfo(this, 3, 0);
    }

    public void pause() {
        if (!playing) return;
        positionAtStart = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completion);
    }

    public void seekTo(int msec) {
        boolean was = playing;
        pause();
        positionAtStart = Math.max(0, Math.min(msec, duration));
        if (was) start();
    }

    public int getCurrentPosition() {
        if (!playing) return positionAtStart;
        return (int) Math.min(duration, positionAtStart + SystemClock.uptimeMillis() - startedAt);
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getDuration() {
        return duration;
    }

    public int getVideoWidth() {
        return width;
    }

    public int getVideoHeight() {
        return height;
    }

    /** Nothing is rendered: the surface is only accepted. */
    public void setSurface(Surface surface) {
    }

    /** "rw.instance.set_looping" = "1" loops at the end; every option is kept for getOption. */
    public void setOption(String key, String value) {
        options.put(key, value);
        if ("rw.instance.set_looping".equals(key)) looping = "1".equals(value);
    }

    /** "ro.metadata.bitrate" (bits per second) and "ro.metadata.duration" come from the probe. */
    public String getOption(String key) {
        if ("ro.metadata.bitrate".equals(key)) return prepared ? String.valueOf(bitrate) : "";
        if ("ro.metadata.duration".equals(key)) return prepared ? String.valueOf(duration) : "";
        String value = options.get(key);
        return value == null ? "" : value;
    }

    public void release() {
        released = true;
        playing = false;
        handler.removeCallbacks(completion);
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }
}
