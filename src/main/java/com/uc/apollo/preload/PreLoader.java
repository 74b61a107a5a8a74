/*
 * Keeps one engine player per key in a static map. add builds a player with the current options,
 * starts asynchronous preparation and stores it. The prepared or error callback reaches finish,
 * which ignores callbacks from players no longer mapped, builds a statistics map and reports to
 * both listeners. All map and option access is under the PreLoader class lock. The upload listener
 * is set without that lock and is read once into a local in finish. remove releases a player, and
 * any later callback from it is ignored.
 */
package com.uc.apollo.preload;

import android.os.SystemClock;

import com.MelvaLor.Apollo.MediaPlayer;
import com.uc.apollo.base.Config;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Video preloading of the Apollo media SDK: a preload has the player engine fetch the start of the stream, tells its
 * listener, and hands its statistics to the statistic upload listener.
 */
public final class PreLoader {

    public static final int INFO_PRELOADED = 1;
    public static final int INFO_FAILED = -1;

    private static StatisticUploadListener statisticUploadListener;
    /**
     * Live players by key. A player stays here after it finishes, until remove or a new add of its
     * key.
     */
    private static final Map<String, MediaPlayer> preloads = new HashMap<>();
    /**
     * Copied into each player when add creates it, so later changes reach only later preloads.
     */
    private static final Map<String, String> options = new HashMap<>();

    private PreLoader() {
    }

    /**
     * Sets who uploads the preload statistics; null stops the uploads.
     */
    public static void setStatisticUploadListener(StatisticUploadListener listener) {
        statisticUploadListener = listener;
    }

    /** Options of the preloads, e.g. "apollo_str" (buffer settings); an empty value removes one. */
    public static synchronized void setOption(String key, String value) {
        if (value == null || value.isEmpty()) options.remove(key); else options.put(key, value);
    }

    /**
     * Preloads uri under key (a second add of a key replaces the first); the listener hears the outcome on the main
     * thread. Returns false when no key, uri or context is there.
     */
    public static synchronized boolean add(final String key, final String uri, Map<String, String> headers, final PreloadListener listener) {
        // Only a null key is refused, while the uri must also be non-empty.
        if (key == null || uri == null || uri.isEmpty() || Config.getContext() == null) return false;
        // Releases any earlier player of the same key first. Its pending callback then finds a
        // different player in the map, and finish ignores it.
        remove(key);
        final MediaPlayer player = new MediaPlayer(Config.getContext());
        for (Map.Entry<String, String> option : options.entrySet()) player.setOption(option.getKey(), option.getValue());
        // Start time for the cost statistic, taken on the uptime clock so wall-clock changes can't
        // skew it.
        final long begin = SystemClock.uptimeMillis();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                finish(key, uri, mp, begin, true, listener);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                finish(key, uri, mp, begin, false, listener);
                return true;
            }
        });
        try {
            player.setDataSource(uri, headers);
        } catch (IOException e) {
            // Returns before the player is stored, so finish would ignore any callback from it.
            return false;
        }
        // Stored before prepareAsync, so a callback that arrives quickly already finds this player
        // in the map.
        preloads.put(key, player);
        player.prepareAsync();
        return true;
    }

    /** Cancels or forgets the preload of key. */
    public static synchronized void remove(String key) {
        MediaPlayer player = preloads.remove(key);
        if (player != null) player.release();
    }

    private static void finish(String key, String uri, MediaPlayer player, long begin, boolean ok, PreloadListener listener) {
        synchronized (PreLoader.class) {
            // Only the lookup is locked. The listeners below run without the class lock, so they
            // may call add or remove.
            if (preloads.get(key) != player) return;
        }
        HashMap<String, String> stats = new HashMap<>();
        stats.put("key", key);
        stats.put("url", uri);
        stats.put("result", ok ? "1" : "0");
        // Example: begin 1_000 and a callback at 1_350 give cost "350".
        stats.put("cost", String.valueOf(SystemClock.uptimeMillis() - begin));
        // Duration and bitrate are read only after a successful prepare.
        if (ok) {
            stats.put("duration", String.valueOf(player.getDuration()));
            stats.put("bitrate", player.getOption("ro.metadata.bitrate"));
        }
        // extra carries the duration in ms on success and 0 on failure.
        if (listener != null) listener.onInfo(key, ok ? INFO_PRELOADED : INFO_FAILED, ok ? player.getDuration() : 0);
        // Read once into a local, so a concurrent set to null can't land between the check and the
        // call.
        StatisticUploadListener upload = statisticUploadListener;
        if (upload != null) upload.upload(stats);
    }

    /**
     * Uploads one set of preload statistics and returns whether it was taken.
     */
    public interface StatisticUploadListener {
        boolean upload(HashMap<String, String> stats);
    }
}
