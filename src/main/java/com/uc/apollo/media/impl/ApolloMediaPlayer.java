/*
 * Turns the native engine's callbacks into BasePlayer state changes and PlayerListener calls. The
 * flow is setDataSource, which passes the URI and headers on, then prepareAsync, which starts the
 * engine, then the engine's prepared callback, which replays options and records the media facts
 * through onEnginePrepared. reset throws the engine away and builds a new one, so the source has
 * to be set again before the next prepare. Engine failures never throw out of this class; they
 * only set mFlagged.
 */
package com.uc.apollo.media.impl;

import android.view.Surface;

import com.MelvaLor.Apollo.ApolloPlayAction;
import com.MelvaLor.Apollo.MediaPlayer;
import com.uc.apollo.media.base.Config;

import java.io.IOException;
import java.util.HashMap;

/**
 * The player over the native engine (decoder 5). Prepare reports buffering (701/702), prepared, the size with the
 * duration and a full buffer; the first start reports info 3 (first frame). Each session that ends (completion,
 * reset, release) reports statistic type 4.
 */
final class ApolloMediaPlayer extends BasePlayer {
    static final int STAT_PLAY = 4;

    /**
     * Replaced on each reset; the prepared callback compares its engine with this field so it can
     * ignore an engine that was thrown away.
     */
    private MediaPlayer mp;

    ApolloMediaPlayer(int id) {
        super(id, LogTags.PREFIX, "ApolloMediaPlayer");
        mp = newEngine();
    }

    private MediaPlayer newEngine() {
        MediaPlayer engine = new MediaPlayer(Config.getContext());
        engine.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                // Only the current engine's prepared callback counts, and only while the state is
                // PREPARING or STARTED; otherwise nothing is reported.
                if (p != mp || mState != MediaPlayerState.PREPARING && mState != MediaPlayerState.STARTED) return;
                // Every option kept so far is handed to the prepared engine again.
                for (java.util.Map.Entry<String, String> option : mOptions.entrySet()) p.setOption(option.getKey(), option.getValue());
                mListener.onInfo(mID, 702, 0);
                boolean startRequested = onEnginePrepared(p.getDuration(), p.getVideoWidth(), p.getVideoHeight());
                mListener.onBufferUpdate(mID, 100);
                // A start that came during preparation already set STARTED; the engine actually
                // starts here.
                if (startRequested) onStart();
            }
        });
        engine.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer p, int what, int extra) {
                mListener.onInfo(mID, what, extra);
                return true;
            }
        });
        engine.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                // The end position is kept before the session report and the switch to PAUSED.
                mCurrentPosition = p.getCurrentPosition();
                reportSession("COMPLETE");
                setState(MediaPlayerState.PAUSED);
                mListener.onCompletion(mID);
            }
        });
        engine.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                // The flag stays set, because reset does not clear it.
                mFlagged = true;
                return mListener.onError(mID, what, extra);
            }
        });
        return engine;
    }

    /** Hands the session's facts (statistic type 4) to the listener. */
    private void reportSession(String reason) {
        HashMap<String, String> stat = new HashMap<>();
        stat.put("reason", reason);
        stat.put("duration", String.valueOf(mDuration));
        // Reads the engine, so it has to run before mp.release.
        stat.put("position", String.valueOf(mp.getCurrentPosition()));
        stat.put("width", String.valueOf(mVideoWidth));
        stat.put("height", String.valueOf(mVideoHeight));
        stat.put("bitrate", mp.getOption("ro.metadata.bitrate"));
        mListener.onStatisticUpdate(mID, STAT_PLAY, stat);
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public int getCoreId() {
        return 1;
    }

    @Override
    public void setDataSource(DataSource source) {
        super.setDataSource(source);
        if (source instanceof DataSourceURI) {
            DataSourceURI uri = (DataSourceURI) source;
            try {
                // String.valueOf turns a null uri into the text "null" instead of throwing.
                mp.setDataSource(String.valueOf(uri.uri), uri.headers);
            } catch (IOException e) {
                // The state is already INITIALIZED from super, so this flag is the only sign that
                // the engine refused the source.
                mFlagged = true;
            }
        }
    }

    @Override
    public void prepareAsync() {
        super.prepareAsync();
        // Buffering start is reported here, and buffering end (702) comes in the prepared
        // callback.
        mListener.onInfo(mID, 701, 0);
        mp.prepareAsync();
    }

    @Override
    protected void onStart() {
        mp.start();
    }

    @Override
    public boolean pause() {
        if (!super.pause()) return false;
        onPauseInternal();
        return true;
    }

    @Override
    protected void onPauseInternal() {
        mp.pause();
    }

    @Override
    public boolean seekTo(int msec) {
        if (!super.seekTo(msec)) return false;
        // Seek completion is reported at once, without waiting for the engine, and the requested
        // position is recorded as the current one.
        mp.seekTo(msec);
        mCurrentPosition = msec;
        mListener.onSeekComplete(mID);
        return true;
    }

    @Override
    protected boolean isPlayingInternal() {
        return mp.isPlaying();
    }

    @Override
    protected int getPositionInternal() {
        return mp.getCurrentPosition();
    }

    @Override
    public void setSurface(Surface surface) {
        mp.setSurface(surface);
    }

    @Override
    public boolean setOption(String key, String value) {
        super.setOption(key, value);
        // The option is kept in mOptions, so it is replayed at prepare, and it is also applied to
        // the engine right away.
        mp.setOption(key, value);
        return true;
    }

    @Override
    public String getOption(String name) {
        return mp.getOption(name);
    }

    @Override
    public <In, Out> boolean setApolloAction(ApolloPlayAction<In, Out> action) {
        // The action runs on the engine in use now; a later reset's new engine does not get it
        // from here.
        return action.execute(mp, null, null);
    }

    /** Ends the session; the engine is made anew and the source must be set again. */
    @Override
    public boolean reset() {
        // The report has to come before super.reset, which changes the state that prepared()
        // reads, and before the release, because it reads the engine.
        if (prepared()) reportSession("EXIT");
        if (!super.reset()) return false;
        mp.release();
        // The new engine gets fresh listeners, and the old one's late prepared callback is dropped
        // by the p != mp check.
        mp = newEngine();
        mCurrentPosition = 0;
        // A null source lets MediaPlayerClient.attach give this player a new URI.
        mDataSource = null;
        return true;
    }

    @Override
    public void release() {
        // The order here is report, then release the engine, then let super move the state to
        // IDLE.
        if (prepared()) reportSession("EXIT");
        mp.release();
        super.release();
    }
}
