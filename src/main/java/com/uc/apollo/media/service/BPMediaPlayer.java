/*
 * Stands in for a player whose engine is held by the media-player service. Until setService
 * attaches it, calls go to BasePlayer's own handling, and the surface and demuxer config are kept
 * in fields here. setService then replays all of this to the new engine, including prepare and
 * start if they were already requested. After attachment almost every call is forwarded to the
 * engine. release hands the engine back to the service and tells BpMediaPlayerService, which may
 * then start its idle timeout.
 */
package com.uc.apollo.media.service;

import android.net.Uri;
import android.os.RemoteException;
import android.view.Surface;

import com.MelvaLor.Apollo.ApolloPlayAction;
import com.uc.apollo.media.codec.DemuxerConfig;
import com.uc.apollo.media.codec.DemuxerData;
import com.uc.apollo.media.impl.BasePlayer;
import com.uc.apollo.media.impl.DataSource;
import com.uc.apollo.media.impl.LogTags;
import com.uc.apollo.media.impl.MediaPlayerState;
import com.uc.apollo.media.impl.PlayerListener;

import java.util.Map;

/**
 * Decoder 4: a player whose engine runs in the media-player service. Once attached to the service (setService), the
 * service holds the engine player made for the uri's own decoder, every call runs on it and its events reach this
 * player's listener. A player made before the service connects keeps what it is told and hands it on when attached.
 */
public final class BPMediaPlayer extends BasePlayer {
    private final Uri mUri;
    /**
     * Set by setService; release uses it only when engine is set.
     */
    private IMediaPlayerService service;
    /**
     * Null until setService succeeds; every override tests it to choose between forwarding to the
     * engine and BasePlayer's handling.
     */
    private BasePlayer engine;
    /**
     * setSurface never reaches BasePlayer, so before attachment this field is the only record of
     * the surface.
     */
    private Surface mSurface;
    /**
     * Saved here, as well as handed to BasePlayer, so setService can replay it.
     */
    private DemuxerConfig mDemuxerConfig;

    public BPMediaPlayer(Uri uri, int id) {
        super(id, LogTags.PREFIX, "BPMediaPlayer");
        mUri = uri;
    }

    @Override
    public int getType() {
        // Always 4, even after attachment; getSubType reports the engine's decoder instead.
        return 4;
    }

    /** The engine's decoder, 4 until attached. */
    @Override
    public int getSubType() {
        return engine != null ? engine.getSubType() : 4;
    }

    @Override
    public int getCoreId() {
        return engine != null ? engine.getCoreId() : super.getCoreId();
    }

    /** Attaches to the service: it makes the engine player, which takes what this player was told so far. */
    public void setService(IMediaPlayerService service) {
        // A second call keeps the first engine; if createPlayer failed, engine stays null and a
        // later call may try again.
        if (engine != null) return;
        this.service = service;
        try {
            // mID is the service's key, so releasePlayer(mID) later finds this same engine.
            engine = service.createPlayer(mID, mUri);
        } catch (RemoteException e) {
            // The player is flagged and its listener gets error (1, -1004); with engine still
            // null, calls keep falling back to BasePlayer.
            mFlagged = true;
            mListener.onError(mID, 1, -1004);
            return;
        }
        // The replay goes settings first, then surface, source and demuxer config, then the
        // listener, and only then prepare and start, so the engine is fully set up before it
        // begins preparing.
        engine.setIsVideo(mIsVideo);
        for (Map.Entry<String, String> option : mOptions.entrySet()) engine.setOption(option.getKey(), option.getValue());
        engine.setVolume(mLeftVolume, mRightVolume);
        if (mSurface != null) engine.setSurface(mSurface);
        if (mDataSource != null) engine.setDataSource(mDataSource);
        if (mDemuxerConfig != null) engine.setDemuxerConfig(mDemuxerConfig);
        // Added before the replayed prepare and start, so their events reach this player's
        // listener.
        engine.addListener(mListener);
        // PREPARING, PAUSED and STARTED have values of 2 or more, so any earlier prepare request
        // is replayed; STOPPED (-1), IDLE and INITIALIZED are not.
        if (mState.value >= MediaPlayerState.PREPARING.value) engine.prepareAsync();
        // Only STARTED replays start; a PAUSED player is prepared and left paused.
        if (mState == MediaPlayerState.STARTED) engine.start();
    }

    @Override
    public void setIsVideo(boolean isVideo) {
        super.setIsVideo(isVideo);
        // BasePlayer is always told too, so mIsVideo is right for a later setService.
        if (engine != null) engine.setIsVideo(isVideo);
    }

    @Override
    public void addListener(PlayerListener listener) {
        // Registered on both sides, so the listener is kept before attachment and hears the
        // engine's events after it.
        super.addListener(listener);
        if (engine != null) engine.addListener(listener);
    }

    @Override
    public void removeListener(PlayerListener listener) {
        super.removeListener(listener);
        if (engine != null) engine.removeListener(listener);
    }

    @Override
    public void setDataSource(DataSource source) {
        // After attachment the source goes only to the engine, and getDataSource reads it back
        // from there as well.
        if (engine != null) engine.setDataSource(source); else super.setDataSource(source);
    }

    @Override
    public DataSource getDataSource() {
        return engine != null ? engine.getDataSource() : super.getDataSource();
    }

    @Override
    public void setDemuxerConfig(DemuxerConfig config) {
        mDemuxerConfig = config;
        // The field is updated either way; BasePlayer is told only before attachment.
        if (engine != null) engine.setDemuxerConfig(config); else super.setDemuxerConfig(config);
    }

    @Override
    public boolean onDemuxerData(DemuxerData data) {
        // Demuxer data goes to the same place the config went, the engine or BasePlayer.
        return engine != null ? engine.onDemuxerData(data) : super.onDemuxerData(data);
    }

    @Override
    public void prepareAsync() {
        // Before attachment the request goes to BasePlayer, whose mState setService later checks
        // to decide whether to replay prepare and start.
        if (engine != null) engine.prepareAsync(); else super.prepareAsync();
    }

    @Override
    public boolean start() {
        return engine != null ? engine.start() : super.start();
    }

    @Override
    public boolean pause() {
        return engine != null ? engine.pause() : super.pause();
    }

    @Override
    public boolean seekTo(int msec) {
        return engine != null ? engine.seekTo(msec) : super.seekTo(msec);
    }

    @Override
    public boolean stop() {
        return engine != null ? engine.stop() : super.stop();
    }

    @Override
    public boolean reset() {
        return engine != null ? engine.reset() : super.reset();
    }

    /** The service lets its engine player go; the last player released lets the service go when idle. */
    @Override
    public void release() {
        if (engine != null) {
            try {
                // The service releases and drops the engine held under mID; BasePlayer's own
                // release is not called on this path.
                service.releasePlayer(mID);
            } catch (RemoteException e) {
                // the service went with its player
            }
        } else {
            super.release();
        }
        // Runs on both paths, so the connection can go idle once every player has been released.
        BpMediaPlayerService.onPlayerReleased(this);
    }

    @Override
    public boolean isPlaying() {
        return engine != null ? engine.isPlaying() : super.isPlaying();
    }

    @Override
    public boolean prepared() {
        return engine != null ? engine.prepared() : super.prepared();
    }

    @Override
    public MediaPlayerState getState() {
        return engine != null ? engine.getState() : super.getState();
    }

    @Override
    public int getCurrentPosition() {
        return engine != null ? engine.getCurrentPosition() : super.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return engine != null ? engine.getDuration() : super.getDuration();
    }

    @Override
    public int getVideoWidth() {
        return engine != null ? engine.getVideoWidth() : super.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return engine != null ? engine.getVideoHeight() : super.getVideoHeight();
    }

    @Override
    public boolean isFlagged() {
        return engine != null ? engine.isFlagged() : super.isFlagged();
    }

    @Override
    public boolean setOption(String key, String value) {
        // Recorded in BasePlayer even after attachment, so mOptions keeps every option; before
        // attachment the call reports true.
        super.setOption(key, value);
        return engine == null || engine.setOption(key, value);
    }

    @Override
    public String getOption(String name) {
        return engine != null ? engine.getOption(name) : super.getOption(name);
    }

    @Override
    public <In, Out> boolean setApolloAction(ApolloPlayAction<In, Out> action) {
        // Before attachment the action is refused with false; it is not kept for replay.
        return engine != null && engine.setApolloAction(action);
    }

    @Override
    public void setSurface(Surface surface) {
        // This field is the only copy, and it is the one setService replays.
        mSurface = surface;
        if (engine != null) engine.setSurface(surface);
    }

    @Override
    public void setVolume(float left, float right) {
        // Volume is kept in BasePlayer as well, so setService can replay it.
        super.setVolume(left, right);
        if (engine != null) engine.setVolume(left, right);
    }
}
