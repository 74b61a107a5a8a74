/*
 * Lets several clients share one player per page element through PlayerRegistry's tables keyed by
 * domId. attach looks up or makes the holder, replays the element's stored options and actions
 * onto a new one, registers the client, picks a front client, and tells every client the new buddy
 * count. Options and actions set through a client are stored per domId whether or not a holder
 * exists, so a holder made later still gets them. detach hands the client to
 * PlayerRegistry.removeIfUnused.
 */
package com.uc.apollo.media.impl;

import android.net.Uri;
import android.view.Surface;

import com.MelvaLor.Apollo.ApolloPlayAction;
import com.uc.apollo.media.MediaPlayerController;
import com.uc.apollo.media.service.LittleWindowLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * One user of the player shared by a page element (domId). Clients join the element's MediaPlayerHolder (made by the
 * first one), the lowest-id client is the front one, and the holder is released when the last one leaves. The holder
 * calls the on* methods; subclasses take the ones they need. Id 1 is kept for the little window's client.
 */
public class MediaPlayerClient {
    /**
     * Starts at 2, so generated ids never collide with the fixed id 1.
     */
    private static int nextId = 2;

    private final int mID;
    private MediaPlayerHolder mHolder;

    public MediaPlayerClient() {
        // The class lock stops two clients built at the same time from getting the same id.
        synchronized (MediaPlayerClient.class) {
            mID = nextId++;
        }
    }

    /** A client with a fixed id (1: the little window's). */
    protected MediaPlayerClient(int id) {
        mID = id;
    }

    public int getID() {
        return mID;
    }

    /** The holder this client joined, or null. */
    public final MediaPlayerHolder getHolder() {
        return mHolder;
    }

    /**
     * Joins the holder of domId, making it (for uri, with the element's options and play actions) when the element
     * has none; a holder without a source gets uri with headers. Returns the holder.
     */
    public final MediaPlayerHolder attach(int domId, Uri uri, Map<String, String> headers, boolean isVideo) {
        // A client is in at most one holder, so any previous one is left first, even when domId is
        // the same.
        detach();
        MediaPlayerHolder holder = PlayerRegistry.holders.get(domId);
        if (holder == null) {
            holder = new MediaPlayerHolder(uri, isVideo, domId);
            PlayerRegistry.holders.put(domId, holder);
            // Stored options and actions are replayed only onto a newly made holder.
            Map<String, String> options = PlayerRegistry.options.get(domId);
            if (options != null) {
                for (Map.Entry<String, String> option : options.entrySet()) holder.setOption(option.getKey(), option.getValue());
            }
            Set<ApolloPlayAction> actions = PlayerRegistry.playActions.get(domId);
            if (actions != null) {
                for (ApolloPlayAction action : actions) holder.setApolloAction(action);
            }
        }
        // Only a player with no source gets uri, for example after ApolloMediaPlayer.reset cleared
        // it. No page is recorded.
        if (holder.player != null && holder.player.getDataSource() == null && uri != null) {
            holder.player.setDataSource(new DataSourceURI(uri, headers, null));
        }
        mHolder = holder;
        // Clients are keyed by id, so adding the same client again replaces its entry.
        holder.clients.put(mID, this);
        // The first client to find no front client becomes the front one.
        if (holder.getFrontClient() == null) setFront();
        for (int i = 0, imax = holder.clients.size(); i < imax; i++) {
            // Only when the joining client has id 1 are all the other clients told.
            if (mID == 1 && holder.clients.valueAt(i) != this) holder.clients.valueAt(i).onHadAttachedToLittleWindow(true);
        }
        // With three clients in the holder, each one is told 2.
        int buddies = holder.clients.size() - 1;
        for (int i = 0, imax = holder.clients.size(); i < imax; i++) {
            holder.clients.valueAt(i).onBuddyCountHadChanged(buddies);
        }
        return holder;
    }

    /** Leaves the holder; the last client to leave releases it. */
    public final void detach() {
        MediaPlayerHolder holder = mHolder;
        // Cleared before leaving, so this client no longer points at a holder that may be
        // released.
        mHolder = null;
        if (holder != null) PlayerRegistry.removeIfUnused(this, holder);
    }

    /** Sets an option of the element: kept for its later holders and given to the current one. */
    public final boolean setOption(int domId, String key, String value) {
        Map<String, String> options = PlayerRegistry.options.get(domId);
        if (options == null) {
            options = new HashMap<>();
            PlayerRegistry.options.put(domId, options);
        }
        options.put(key, value);
        // With no holder the option is still stored for later, but the answer is false.
        return mHolder != null && mHolder.setOption(key, value);
    }

    /** Adds a play action of the element: kept for its later holders and run on the current player. */
    public final <In, Out> boolean addApolloAction(int domId, ApolloPlayAction<In, Out> action) {
        Set<ApolloPlayAction> actions = PlayerRegistry.playActions.get(domId);
        if (actions == null) {
            actions = new HashSet<>();
            PlayerRegistry.playActions.put(domId, actions);
        }
        actions.add(action);
        return mHolder != null && mHolder.setApolloAction(action);
    }

    /** Gives the shared player the surface to draw on. */
    public final void setSurface(Surface surface) {
        MediaPlayerHolder holder = mHolder;
        // Only a BasePlayer takes a surface; any other player, or no holder, means nothing
        // happens.
        if (holder != null && holder.player instanceof BasePlayer) ((BasePlayer) holder.player).setSurface(surface);
    }

    public void setFront() {
        MediaPlayerHolder holder = mHolder;
        // Does nothing without a holder or a player.
        if (holder != null && holder.player != null) holder.player.setFrontClientId(mID);
    }

    /** Closes the little window, if one shows. */
    public static void exitLittleWinAnyway() {
        LittleWindowLayout.dismiss();
    }

    /**
     * The base client has no controller.
     */
    public MediaPlayerController getControllerInClient() {
        return null;
    }

    public void onVideoSizeChanged(int width, int height) {
    }

    public void onPrepared(int duration, int width, int height) {
    }

    public void onBufferingUpdate(int percent) {
    }

    public void onSeekComplete() {
    }

    public void onCompletion() {
    }

    public void onError(int what, int extra) {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void onStart() {
    }

    public void onInfo(int what, int extra) {
    }

    public void onMessage(int what, int arg, Object data) {
    }

    public void onBuddyCountHadChanged(int count) {
    }

    public void onHadAttachedToLittleWindow(boolean attached) {
    }

    public void onSeekTo(int msec) {
    }

    public void onPrepareBegin() {
    }

    public void onReset() {
    }

    public void onRelease() {
    }
}
