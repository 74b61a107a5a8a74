/*
 * Wraps android.media.MediaPlayer and forwards its callbacks to the listener, moving the
 * BasePlayer state as they arrive. Before preparation the engine is never asked for the position
 * or for playing; the stored values and the state answer instead.
 */
package com.uc.apollo.media.impl;

import android.view.Surface;

import com.uc.apollo.media.base.Config;

/**
 * Decoder 3: plays through the system's android.media.MediaPlayer.
 */
final class MediaPlayerEmulator extends BasePlayer {
    private final android.media.MediaPlayer mp = new android.media.MediaPlayer();

    MediaPlayerEmulator(int id) {
        super(id, LogTags.PREFIX, "MediaPlayerEmulator");
        mp.setOnPreparedListener(p -> {
            // A start that came during preparation is carried out here, since onStart waited for
            // prepared().
            if (onEnginePrepared(p.getDuration(), p.getVideoWidth(), p.getVideoHeight())) p.start();
        });
        mp.setOnCompletionListener(p -> {
            // Completion leaves the player PAUSED, so it can be started or seeked again.
            setState(MediaPlayerState.PAUSED);
            mListener.onCompletion(mID);
        });
        mp.setOnErrorListener((p, what, extra) -> mListener.onError(mID, what, extra));
        mp.setOnInfoListener((p, what, extra) -> {
            mListener.onInfo(mID, what, extra);
            return true;
        });
        mp.setOnSeekCompleteListener(p -> mListener.onSeekComplete(mID));
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public void setDataSource(DataSource source) {
        super.setDataSource(source);
        try {
            // The cast is inside the try, so a source that is not a URI, like an I/O failure, only
            // sets mFlagged.
            DataSourceURI uri = (DataSourceURI) source;
            mp.setDataSource(Config.getContext(), uri.uri, uri.headers);
        } catch (Exception e) {
            mFlagged = true;
        }
    }

    @Override
    public void prepareAsync() {
        super.prepareAsync();
        mp.prepareAsync();
    }

    @Override
    protected void onStart() {
        // Before preparation, start only changes the state, and the prepared callback starts the
        // engine.
        if (prepared()) mp.start();
    }

    @Override
    public boolean pause() {
        if (!super.pause()) return false;
        mp.pause();
        return true;
    }

    @Override
    public boolean seekTo(int msec) {
        if (!super.seekTo(msec)) return false;
        mp.seekTo(msec);
        return true;
    }

    @Override
    protected int getPositionInternal() {
        // Before preparation the stored position is reported.
        return prepared() ? mp.getCurrentPosition() : mCurrentPosition;
    }

    @Override
    protected boolean isPlayingInternal() {
        return prepared() && mp.isPlaying();
    }

    @Override
    public void setSurface(Surface surface) {
        mp.setSurface(surface);
    }

    @Override
    public boolean reset() {
        if (!super.reset()) return false;
        mp.reset();
        return true;
    }

    @Override
    public void release() {
        // The state moves to IDLE and notifies before the engine is released.
        super.release();
        mp.release();
    }
}
