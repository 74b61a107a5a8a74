/*
 * Holds the common player state machine and the single listener, and leaves engine work to the
 * subclasses through hooks such as onStart, onPauseInternal, isPlayingInternal and
 * getPositionInternal. Public calls check mState against MediaPlayerState values, change it
 * through setState (which always notifies the listener), and then call the hook. Subclass
 * overrides usually call super first and stop when it returns false, so a refused request never
 * reaches the engine. The DRM methods do nothing here.
 */
package com.uc.apollo.media.impl;

import android.view.Surface;

import com.MelvaLor.Apollo.ApolloPlayAction;
import com.uc.apollo.media.codec.DemuxerConfig;
import com.uc.apollo.media.codec.DemuxerData;

import java.util.HashMap;

/**
 * State, options and listener of a player; subclasses do the playing in the protected hooks. start, pause, seekTo,
 * stop and reset answer whether the state allowed them.
 */
public abstract class BasePlayer implements Player {
    /**
     * Never null, since removal and destroy swap in an empty listener, so calls are made without
     * null checks.
     */
    protected PlayerListener mListener = new PlayerListener.EmptyPlayerListener();
    protected final int mID;
    protected MediaPlayerState mState = MediaPlayerState.IDLE;
    /**
     * The position reported unless getPositionInternal is overridden, and the fallback for
     * subclasses before preparation.
     */
    protected int mCurrentPosition;
    protected String mLogTag;
    protected final String mBrief;
    protected boolean mMuted;
    protected float mLeftVolume = 1f, mRightVolume = 1f;
    protected int mDuration, mVideoWidth, mVideoHeight;
    /**
     * Set by subclasses when the engine fails, and read through isFlagged.
     */
    protected boolean mIsVideo, mFlagged;
    protected DataSource mDataSource;
    /**
     * Every option ever set, kept so subclasses can replay them on their engine.
     */
    protected final HashMap<String, String> mOptions = new HashMap<>();
    /**
     * 0 means no front client, as onClientRemoved shows.
     */
    private int mFrontClientId;

    protected BasePlayer(int id, String logTag, String brief) {
        mID = id;
        // For example, the prefix "ucmedia." with the brief "FallbackPlayer" gives
        // "ucmedia.FallbackPlayer".
        mLogTag = logTag + brief;
        mBrief = brief;
    }

    /** A duration a player can report: positive and below a day. */
    public static boolean isValidDuration(int duration) {
        // 86,399,999 ms passes, while 86,400,000 (24 h), 0 and negative values fail.
        return duration > 0 && duration < 24 * 3600 * 1000;
    }

    @Override
    public int getID() {
        return mID;
    }

    @Override
    public int getSubType() {
        return getType();
    }

    @Override
    public int getCoreId() {
        return 0;
    }

    @Override
    public String getIsa() {
        return System.getProperty("os.arch");
    }

    /** How PlayerFactory made it: the type code and, for a failure, why; nothing reads it. */
    void setCreateResult(int type, String reason) {
    }

    /**
     * The engine prepared the source: keeps its facts, is PAUSED unless a start came meanwhile, tells the listener
     * prepared and the size with the duration. Returns whether a start came meanwhile.
     */
    protected final boolean onEnginePrepared(int duration, int width, int height) {
        mDuration = duration;
        mVideoWidth = width;
        mVideoHeight = height;
        // start() can move the state to STARTED while still preparing, and in that case the state
        // is left alone here.
        boolean startRequested = mState == MediaPlayerState.STARTED;
        if (!startRequested) setState(MediaPlayerState.PAUSED);
        mListener.onPrepared(mID, width, height);
        mListener.onVideoSizeChanged(mID, duration, width, height);
        return startRequested;
    }

    protected void setState(MediaPlayerState state) {
        MediaPlayerState old = mState;
        mState = state;
        // Notifies the listener even when the state is unchanged; start checks for this itself to
        // avoid a repeated notice.
        mListener.onStateChanged(mID, old, state);
    }

    @Override
    public MediaPlayerState getState() {
        return mState;
    }

    @Override
    public void setIsVideo(boolean isVideo) {
        mIsVideo = isVideo;
    }

    @Override
    public void addListener(PlayerListener listener) {
        // Replaces the single listener instead of adding one.
        mListener = listener;
    }

    @Override
    public void removeListener(PlayerListener listener) {
        // Only the current listener can be removed; any other argument is ignored.
        if (mListener == listener) mListener = new PlayerListener.EmptyPlayerListener();
    }

    @Override
    public void setDataSource(DataSource source) {
        mDataSource = source;
        setState(MediaPlayerState.INITIALIZED);
    }

    @Override
    public DataSource getDataSource() {
        return mDataSource;
    }

    @Override
    public void setDemuxerConfig(DemuxerConfig config) {
        // The config must not be null. An update does not move the state back: only IDLE becomes
        // INITIALIZED.
        mDuration = config.getDuration();
        mVideoWidth = config.getVideoWidth();
        mVideoHeight = config.getVideoHeight();
        if (mState == MediaPlayerState.IDLE) setState(MediaPlayerState.INITIALIZED);
    }

    public boolean onDemuxerData(DemuxerData data) {
        return true;
    }

    @Override
    public void prepareAsync() {
        setState(MediaPlayerState.PREPARING);
    }

    @Override
    public boolean start() {
        // Refused below PREPARING. A start during preparation is accepted, and the subclass starts
        // the engine once it is prepared.
        if (mState.value < MediaPlayerState.PREPARING.value) return false;
        if (mState != MediaPlayerState.STARTED) setState(MediaPlayerState.STARTED);
        // onStart runs on every accepted call, even when the state was already STARTED.
        onStart();
        return true;
    }

    protected void onStart() {
    }

    @Override
    public boolean pause() {
        // Only a playing player can pause, so pausing twice gives false the second time.
        if (mState != MediaPlayerState.STARTED) return false;
        setState(MediaPlayerState.PAUSED);
        return true;
    }

    protected void onPauseInternal() {
    }

    @Override
    public boolean seekTo(int msec) {
        // The base class only checks the state; subclasses do the seek when this is true.
        return mState.value >= MediaPlayerState.PREPARING.value;
    }

    protected void onSeekRequested() {
    }

    public boolean stop() {
        if (mState.value <= MediaPlayerState.IDLE.value) return false;
        setState(MediaPlayerState.STOPPED);
        return true;
    }

    @Override
    public boolean reset() {
        // Resetting an IDLE player gives false, so overrides that call super first skip their
        // engine work.
        if (mState == MediaPlayerState.IDLE) return false;
        setState(MediaPlayerState.IDLE);
        return true;
    }

    @Override
    public void release() {
        // release never reports failure, and it only notifies when the state actually changes.
        if (mState != MediaPlayerState.IDLE) setState(MediaPlayerState.IDLE);
    }

    @Override
    public void destroy() {
        // Later engine callbacks go to the empty listener and reach no one.
        mListener = new PlayerListener.EmptyPlayerListener();
    }

    @Override
    public boolean isPlaying() {
        return isPlayingInternal();
    }

    protected boolean isPlayingInternal() {
        // Without an engine, playing just means the STARTED state.
        return mState == MediaPlayerState.STARTED;
    }

    @Override
    public boolean prepared() {
        // Compares MediaPlayerState values: every state whose value is at least PAUSED's counts as
        // prepared.
        return mState.value >= MediaPlayerState.PAUSED.value;
    }

    @Override
    public int getCurrentPosition() {
        return getPositionInternal();
    }

    protected int getPositionInternal() {
        return mCurrentPosition;
    }

    @Override
    public int getDuration() {
        return mDuration;
    }

    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    /** Brings the engine in line with the state: playing when STARTED, paused otherwise. */
    protected final void syncPlayState() {
        // The hooks are called directly, so the state itself does not change here.
        if (mState == MediaPlayerState.STARTED) onStart(); else onPauseInternal();
    }

    public void setSurface(Surface surface) {
    }

    public void setVolume(float left, float right) {
        // The base class only records the volumes.
        mLeftVolume = left;
        mRightVolume = right;
    }

    protected void setMutedState(boolean mute) {
        mMuted = mute;
    }

    @Override
    public int getFrontClientId() {
        return mFrontClientId;
    }

    @Override
    public void setFrontClientId(int clientId) {
        mFrontClientId = clientId;
    }

    @Override
    public boolean isFlagged() {
        return mFlagged;
    }

    @Override
    public void onClientRemoved(int clientId) {
        if (mFrontClientId == clientId) mFrontClientId = 0;
    }

    /** Keeps the option; "rw.instance.mute" ("true"/"false") also mutes. */
    @Override
    public boolean setOption(String key, String value) {
        mOptions.put(key, value);
        // Any value other than "true" unmutes, including "TRUE" and null.
        if ("rw.instance.mute".equals(key)) setMutedState("true".equals(value));
        return true;
    }

    public String getOption(String name) {
        String value = mOptions.get(name);
        // A missing option gives "" instead of null.
        return value == null ? "" : value;
    }

    /** Players that run no engine actions refuse them. */
    @Override
    public <In, Out> boolean setApolloAction(ApolloPlayAction<In, Out> action) {
        return false;
    }

    // DRM: only the MSE player has a DRM engine.
    public void createMediaDrmBridge(byte[] uuid, String appData) {
    }

    public boolean setServerCertificate(byte[] cert) {
        return false;
    }

    public void createSession(byte[] initData, String mimeType, String[] optionalKeyValue, long callbackId) {
    }

    public void closeSession(byte[] sessionId, long callbackId) {
    }

    public void updateSession(byte[] sessionId, byte[] response, long callbackId) {
    }

    public void drmDestroy() {
    }

    public void resetDeviceCredentials() {
    }

    public void processProvisionResponse(boolean success, byte[] response) {
    }

    public String getSecurityLevel() {
        return null;
    }
}
