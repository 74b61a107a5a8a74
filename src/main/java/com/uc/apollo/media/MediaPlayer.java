/*
 * Each instance is bound to one domId for life, and setDataSource attaches it to that element's
 * holder through MediaPlayerClient. Every control then looks the holder up again with getHolder(),
 * so with no holder it does nothing and getters return false or 0. Seeking and reading the
 * position or duration also need the holder's player to be set.
 */
package com.uc.apollo.media;

import android.net.Uri;

import com.uc.apollo.media.impl.MediaPlayerClient;
import com.uc.apollo.media.impl.MediaPlayerHolder;

import java.util.Map;

/**
 * The SDK's player for one page element (domId): a client of the element's shared player. Calls before a source is
 * set do nothing; the on* callbacks arrive on the main thread.
 */
public class MediaPlayer extends MediaPlayerClient {
    /**
     * Shared by all instances, so the first self-numbered player gets 1, the next 2, and so on.
     */
    private static int nextDomId = 1;

    private final int mDomId;
    private final boolean mIsVideo;

    /** A player of an element of its own. */
    public MediaPlayer(boolean isVideo) {
        this(newDomId(), isVideo);
    }

    /** A player of element domId, sharing the element's player with its other clients. */
    public MediaPlayer(int domId, boolean isVideo) {
        mDomId = domId;
        mIsVideo = isVideo;
    }

    /**
     * Synchronized so two threads never receive the same id.
     */
    private static synchronized int newDomId() {
        return nextDomId++;
    }

    /** Joins the element's player, which plays uri (with headers) unless it has a source already. */
    public void setDataSource(Uri uri, Map<String, String> headers) {
        attach(mDomId, uri, headers, mIsVideo);
    }

    public void start() {
        MediaPlayerHolder holder = getHolder();
        // Passes this, so the holder knows which of its clients started playback.
        if (holder != null) holder.startPlayback(this);
    }

    public void pause() {
        MediaPlayerHolder holder = getHolder();
        if (holder != null) holder.pausePlayback();
    }

    public void seekTo(int msec) {
        MediaPlayerHolder holder = getHolder();
        if (holder != null && holder.player != null) holder.seekTo(this, msec);
    }

    /** Ends the session; the other clients hear onReset. */
    public void stop() {
        MediaPlayerHolder holder = getHolder();
        if (holder != null) holder.resetPlayer(this);
    }

    /** Leaves the element's player. */
    public void release() {
        detach();
    }

    public boolean setOption(String key, String value) {
        // Passes this player's domId to MediaPlayerClient's setOption along with the key and
        // value.
        return setOption(mDomId, key, value);
    }

    public boolean isPlaying() {
        MediaPlayerHolder holder = getHolder();
        return holder != null && holder.isPlaying();
    }

    /** The duration in ms, 0 before it is known. */
    public int getDuration() {
        MediaPlayerHolder holder = getHolder();
        return holder != null && holder.player != null ? holder.getDuration() : 0;
    }

    public int getCurrentPosition() {
        MediaPlayerHolder holder = getHolder();
        return holder != null && holder.player != null ? holder.player.getCurrentPosition() : 0;
    }
}
