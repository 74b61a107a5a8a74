/*
 * Wraps one Player created for a request URI and page element id, and relays its callbacks to the
 * attached MediaPlayerClient objects kept in a SparseArray keyed by client id. Calls such as
 * startPlayback, pausePlayback, seekTo and resetPlayer act on the player and then notify the
 * clients. The PlayerListener callbacks first update a NativePlayer statistics record, an optional
 * CacheRecord resume position and the buffering flags, then pass the event on. An OwnerHandler on
 * the creating thread's looper drives the buffering ticks, the position updates and the removal of
 * the front client. After release the player field is null, and many accessors check for that and
 * return defaults.
 */
package com.uc.apollo.media.impl;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.MelvaLor.Apollo.Apollo;
import com.MelvaLor.Apollo.ApolloPlayAction;
import com.MelvaLor.Apollo.MediaPlayer;
import com.uc.apollo.media.CodecLibUpgrader;
import com.uc.apollo.media.MediaPlayerController;
import com.uc.apollo.media.MediaUtils;
import com.uc.apollo.media.base.AudioFocusHelper;
import com.uc.apollo.media.base.Config;
import com.uc.apollo.media.base.Statistic;
import com.uc.apollo.media.cache.CacheManager;
import com.uc.apollo.media.cache.CacheRecord;
import com.uc.apollo.media.codec.DemuxerConfig;
import com.uc.apollo.media.service.MediaService;
import com.uc.apollo.util.ApolloUtil;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;

public final class MediaPlayerHolder {
    static final String BRIEF = LogTags.PREFIX + "MediaPlayerHolder";
    /**
     * Global switch for the cache paths; while it is false, initCacheRecord and updateCacheRecord
     * do nothing and no resume seek happens on prepare.
     */
    public static boolean cacheEnabled = false;

    String mLogTag = BRIEF;
    Uri mRequestUri;
    int mDomID;
    /**
     * seeking is set by seekTo and cleared on seek completion, and is passed to the statistics as
     * the cause of a buffering start; statsSssReported adds as_sss=1 to the next statistics update
     * only and is then cleared.
     */
    boolean seeking, buffering, statsSssReported, muted, audioFocusDisabled;
    public int bufferPercent;
    public boolean pauseOnFocusLossTransient, useDefaultFocusListener;
    /**
     * Holds arg1 of the last event 54 for the tick handler; nextTickTime is the earliest time a
     * tick may repeat it, and each new event 54 pushes that time back by one second.
     */
    int lastBufferingValue;
    long nextTickTime;
    boolean windowAttached;
    public Player player;
    public NativePlayer statistic = new NativePlayer();
    enum ActionOnMediaPrepared { DO_NOTHING, START }
    /**
     * Set to START only when startPlayback must prepare first, so that the size-changed callback
     * starts playback once preparation ends; pausePlayback and resetPlayer set it back to
     * DO_NOTHING, which cancels a pending start.
     */
    ActionOnMediaPrepared actionOnPrepared = ActionOnMediaPrepared.DO_NOTHING;
    /**
     * Wall-clock time of the last seek; onPositionUpdate uses it to ignore stale position reports
     * for one second.
     */
    private long lastSeekTime = 0;
    /**
     * Last known position in milliseconds; onPositionUpdate compares each new report against it to
     * detect stalls.
     */
    int mCurrentPosition;
    /**
     * Attached clients keyed by client id; the front client is looked up by the id the player
     * reports, and removing id 1 gets extra handling.
     */
    public SparseArray<MediaPlayerClient> clients = new SparseArray<MediaPlayerClient>(3);
    DemuxerConfig mDemuxerConfig;
    private Handler mEventHandler;
    private CacheRecord cacheRecord;

    /**
     * Receives every player callback; most entries relay the event to each client in key order,
     * with bookkeeping before or after the relay.
     */
    PlayerListener playerListener = new PlayerListener() {
        @Override
        public void onPrepared(int aPlayer, int aWidth, int aHeight) {
            // The prepared callback reaches clients only as a size change; the duration-bearing
            // work happens in the size-changed callback below.
            for (int i = 0, imax = clients.size(); i < imax; i++) {
                MediaPlayerClient client = clients.valueAt(i);
                client.onVideoSizeChanged(aWidth, aHeight);
            }
        }

        @Override
        public void onVideoSizeChanged(int aPlayer, int aDuration, int aWidth, int aHeight) {
            // Marks the statistics as prepared, with the current time and the duration, before the
            // clients are told.
            statistic.state = 2;
            statistic.preparedTime = new Date().getTime();
            statistic.mDuration = aDuration;
            // Type 4 skips the version and info sync; sub-type 5 reads its version string from
            // MediaPlayer before syncPlayerInfo sends it to the clients as message 71.
            if (player.getType() != 4) {
                if (player.getSubType() == 5) {
                    statistic.soVersion = MediaPlayer.getVersionString();
                }
                syncPlayerInfo();
            }
            // With caching on, the record for this page and URI is looked up, and the player seeks
            // to the stored position before clients get onPrepared.
            if (cacheEnabled && player != null) {
                if (cacheRecord == null) {
                    initCacheRecord();
                }
                if (cacheRecord != null) {
                    CacheManager.getInstance();
                    CacheRecord record = cacheRecord;
                    int pos;
                    if (record == null) {
                        pos = -1;
                    } else {
                        // resume a little before the saved position, unless it is near either end
                        int saved = record.position;
                        pos = saved > 3000 && saved <= record.duration - 5000 ? saved - 3000 : 0;
                    }
                    // With a duration of 60000, a saved 10000 gives 7000, while a saved 2000, or
                    // 58000 (past 55000), gives 0, a seek to the start.
                    player.seekTo(pos);
                }
            }
            for (int i = 0, imax = clients.size(); i < imax; i++) {
                MediaPlayerClient client = clients.valueAt(i);
                client.onPrepared(aDuration, aWidth, aHeight);
            }
            // Completes a start that startPlayback deferred because the player was still only
            // INITIALIZED.
            if (actionOnPrepared == ActionOnMediaPrepared.START) {
                MediaPlayerHolder.this.start();
            }
        }

        @Override
        public void onBufferUpdate(int aPlayer, int percent) {
            bufferPercent = percent;
            for (int i = 0, imax = clients.size(); i < imax; i++) {
                MediaPlayerClient client = clients.valueAt(i);
                client.onBufferingUpdate(percent);
            }
        }

        @Override
        public void onSeekComplete(int aPlayer) {
            // Clears the seeking flag before the clients react, so a later buffering start is not
            // counted as seek-caused, then stores the new position in the cache record.
            seeking = false;
            for (int i = 0, imax = clients.size(); i < imax; i++) {
                MediaPlayerClient client = clients.valueAt(i);
                client.onSeekComplete();
            }
            updateCacheRecord();
        }

        @Override
        public void onCompletion(int aPlayer) {
            statistic.finish("COMPLETE");
            SparseArray<MediaPlayerClient> clientSnapshot;
            if (player != null) {
                // Captures the final position before the clients react to completion.
                mCurrentPosition = player.getCurrentPosition();
            }
            // 防止在回调 onCompletion 的过程中，还有 MediaPlayerClient
            // deAttach 掉， 这个导致了 clients 某个值被删除，且 size 也跟着变化
            clientSnapshot = clients.clone();
            // The clone is walked by index, and each client is checked against the live array, so
            // a client that an earlier callback detached is skipped; the loop bound is read once
            // from the live array.
            for (int i = 0, imax = clients.size(); i < imax; i++) {
                MediaPlayerClient client = clientSnapshot.valueAt(i);
                if (clients.indexOfValue(client) >= 0) {
                    client.onCompletion();
                }
            }
            clientSnapshot.clear();
            updateCacheRecord();
        }

        @Override
        public boolean onError(int aPlayer, final int what, int extra) {
            // Records the error in the statistics, tells the clients, then resets the player and
            // pauses any controller; returning true reports the error to the player as handled.
            statistic.finish("ERROR");
            for (int i = 0, imax = clients.size(); i < imax; i++) {
                MediaPlayerClient client = clients.valueAt(i);
                client.onError(what, extra);
            }
            resetPlayer(null);
            MediaPlayerController controller = getController();
            if (controller != null) {
                controller.pause();
            }
            return true;
        }

        @Override
        public void onStateChanged(int aPlayer, MediaPlayerState oldState, MediaPlayerState newState) {
            if (oldState != newState) {
                // States below IDLE reach clients as a stop and IDLE itself as a pause; any other
                // transition raises no client callback.
                if (newState.getValue() < MediaPlayerState.IDLE.getValue()) {
                    for (int i = 0, imax = clients.size(); i < imax; i++) {
                        MediaPlayerClient client = clients.valueAt(i);
                        client.onStop();
                    }
                } else if (newState.getValue() == MediaPlayerState.IDLE.getValue()) {
                    for (int i = 0, imax = clients.size(); i < imax; i++) {
                        MediaPlayerClient client = clients.valueAt(i);
                        client.onPause();
                    }
                }
                new StringBuilder("on state changed old/new ").append(oldState).append("/").append(newState);
            }
        }

        @Override
        public void onStatisticUpdate(int aPlayer, int playerType, HashMap<String, String> info) {
            // The as_sss flag is attached to one update only and cleared at once.
            if (statsSssReported) {
                info.put("as_sss", "1");
                statsSssReported = false;
            }
            Statistic.onStatisticUpdate(mDomID, playerType, info);
        }

        @Override
        public void onInfo(int aPlayer, int what, int extra) {
            // Info code 3 stamps the render start time; every info code is then forwarded.
            if (what == 3) {
                statistic.renderStartTime = new Date().getTime();
            }
            for (int i = 0, imax = clients.size(); i < imax; i++) {
                MediaPlayerClient client = clients.valueAt(i);
                client.onInfo(what, extra);
            }
        }

        @Override
        public void onEvent(int aPlayer, int what, int arg1, Object arg2) {
            // events handled here are not forwarded to the clients
            boolean goon = true;
            // goon stays true only for events that continue to the shared handling and client
            // relay after the switch; a case that clears it consumes the event.
            MediaPlayerController controller = getController();
            switch (what) {
                // Events 1, 2 and 3 route start, pause and seek through the first controller when
                // one exists, otherwise straight to this holder; for event 2 the holder is paused
                // in both cases.
                case 1:
                    goon = false;
                    if (controller != null) {
                        controller.start();
                    } else {
                        startPlayback(null);
                    }
                    break;
                case 2:
                    goon = false;
                    if (controller != null) {
                        controller.pause();
                    }
                    pausePlayback();
                    break;
                case 3:
                    goon = false;
                    if (controller != null) {
                        controller.seekTo(arg1);
                    } else {
                        seekTo(null, arg1);
                    }
                    break;
                case 8:
                    MediaPlayerClient.exitLittleWinAnyway();
                    break;
                // With arg1 5, the map's version entry becomes the statistics version and a
                // service header; the player type header is set for every event 71, and
                // syncPlayerInfo then sends its own 71 to the clients.
                case 71:
                    goon = false;
                    if (arg1 == 5) {
                        HashMap<String, String> map = (HashMap<String, String>) arg2;
                        String ver = map.get("version");
                        statistic.soVersion = ver;
                        MediaService.getInstance().addHeaderInfo("apolloSoVer", ver);
                        MediaService.getInstance().setBuildSeq(Apollo.getBuildSeq());
                    }
                    MediaService.getInstance().addHeaderInfo("apolloPlayerType", MediaUtils.getPlayerTypeName(player.getSubType()));
                    syncPlayerInfo();
                    break;
                // Consumed only when no controller exists, pausing when arg1 is 0; with a
                // controller the event goes on to the clients.
                case 76:
                    if (controller == null) {
                        goon = false;
                        if (arg1 == 0) {
                            pausePlayback();
                        }
                    }
                    break;
                case 81:
                    // Clears windowAttached; the event still reaches the clients.
                    windowAttached = false;
                    break;
                case 87:
                    goon = false;
                    // arg1 is treated as a position and fed into the stall detection instead of
                    // going to the clients.
                    onPositionUpdate(arg1);
                    break;
                default:
                    break;
            }

            if (!goon) {
                return;
            }

            // Event 54 stores arg1 for the tick handler and delays the next repeat by a second;
            // event 75 requests audio focus unless muted or the default focus listener is off.
            if (what == 54) {
                lastBufferingValue = arg1;
                nextTickTime = System.currentTimeMillis() + 1000;
            } else if (what == 75 && !muted && useDefaultFocusListener) {
                AudioFocusHelper.requestFocus(MediaPlayerHolder.this);
            }

            for (int i = 0, imax = clients.size(); i < imax; i++) {
                MediaPlayerClient client = clients.valueAt(i);
                client.onMessage(what, arg1, arg2);
            }
        }
    };

    /**
     * Creates the player through PlayerFactory and subscribes the listener. audioFocusDisabled is
     * still false here, so Config alone decides useDefaultFocusListener until
     * doNotUseAudioFocusListener is called.
     */
    MediaPlayerHolder(Uri uri, boolean isVideo, int domId) {
        mLogTag = BRIEF + ApolloUtil.toTagSuffix(domId);
        new StringBuilder("construct - isVideo ").append(isVideo).append(uri == null ? "" : " - " + uri);
        mRequestUri = uri;
        mDomID = domId;
        windowAttached = true;
        pauseOnFocusLossTransient = Config.shouldPausePlayWhenAudioFocusLossTransient();
        useDefaultFocusListener = !audioFocusDisabled && Config.shouldUseDefaultAudioFocusChangeListener();
        mEventHandler = new OwnerHandler(this);
        player = PlayerFactory.createPlayer(mRequestUri, domId, false);
        player.setIsVideo(isVideo);
        player.addListener(playerListener);
        buffering = false;
        CodecLibUpgrader.upgrade();
    }

    /**
     * The config is kept even without a player; it is pushed only when a player exists.
     */
    final void setDemuxerConfig(DemuxerConfig config) {
        mDemuxerConfig = config;
        if (player == null) {
            return;
        }
        player.setDemuxerConfig(mDemuxerConfig);
    }

    /**
     * Returns the first controller found in key order, or null when no client holds one.
     */
    public final MediaPlayerController getController() {
        MediaPlayerController ret = null;
        for (int i = 0, imax = clients.size(); i != imax; ++i) {
            MediaPlayerClient client = clients.valueAt(i);
            if (client.getControllerInClient() != null) {
                ret = client.getControllerInClient();
                break;
            }
        }

        return ret;
    }

    /**
     * Copies the player's sub-type, core id and isa into the statistics, then sends message 71
     * with the sub-type and stored version to every client.
     */
    void syncPlayerInfo() {
        if (player == null) {
            return;
        }

        int type = player.getSubType();
        statistic.playerType = type;

        int coreID = player.getCoreId();
        String isa = player.getIsa();
        statistic.coreId = coreID;
        statistic.isa = isa;

        for (int i = 0, imax = clients.size(); i < imax; i++) {
            MediaPlayerClient client = clients.valueAt(i);
            client.onMessage(71, type, statistic.soVersion);
        }
    }

    /**
     * Drops a client and returns how many remain. The departing client is first told it has no
     * buddies, and whether it was the front client is checked before removal, because afterwards
     * the front lookup cannot find it. Removing id 1 posts a message that tells the remaining
     * clients they are off the little window. With 2 of 3 left, each survivor hears 1 buddy.
     */
    final int removeClient(MediaPlayerClient client) {
        client.onBuddyCountHadChanged(0);

        boolean refreshFront = client.equals(getFrontClient());
        clients.remove(client.getID());
        if (client.getID() == 1) {
            mEventHandler.sendEmptyMessage(OwnerHandler.MSG_REMOVE_FRONT_CLIENT);
        }

        if (clients.size() > 0) {
            if (refreshFront) {
                // The lowest-keyed remaining client becomes the new front.
                MediaPlayerClient front = clients.valueAt(0);
                front.setFront();
            }
            int budds = clients.size() - 1;
            for (int i = 0, imax = clients.size(); i < imax; i++) {
                MediaPlayerClient buddy = clients.valueAt(i);
                buddy.onBuddyCountHadChanged(budds);
            }
        }

        // The player is told last, after the clients have been updated.
        if (player != null) {
            player.onClientRemoved(client.getID());
        }

        return clients.size();
    }

    public final MediaPlayerClient getFrontClient() {
        if (player == null) {
            return null;
        }

        // Returns null when the id the player reports as front is not attached.
        return clients.get(player.getFrontClientId());
    }

    public final boolean isFlagged() {
        return (player != null) ? player.isFlagged() : false;
    }

    public final MediaPlayerState getState() {
        return (player != null) ? player.getState() : MediaPlayerState.IDLE;
    }

    public final DataSource getDataSource() {
        if (player != null) {
            return player.getDataSource();
        }

        return null;
    }

    public final Uri getUri() {
        // Prefers the URI of the player's current URI data source and falls back to the URI given
        // at construction.
        if (player.getDataSource() instanceof DataSourceURI) {
            return ((DataSourceURI) player.getDataSource()).uri;
        } else {
            return mRequestUri;
        }
    }

    private String getPageUri() {
        if (player != null && player.getDataSource() instanceof DataSourceURI) {
            return ((DataSourceURI) player.getDataSource()).pageUri;
        }
        return null;
    }

    public final void start() {
        startPlayback(null);
    }

    public final void startPlayback(MediaPlayerClient caller) {
        if (player == null) {
            return;
        }

        // Marks this element as playing in the service first, even when a prepare is needed before
        // playback.
        MediaService.getInstance().setPlaying(mDomID, true);

        statistic.onStartRequest();
        // From INITIALIZED the start is deferred: the player is prepared, and the size-changed
        // callback calls start() when preparation is done.
        if (player.getState() == MediaPlayerState.INITIALIZED) {
            // FIXME: player 重新prepare后启动
            actionOnPrepared = ActionOnMediaPrepared.START;
            prepareAsyncPlayer();
        } else {
            statistic.onStart();
            syncPlayerInfo();
            actionOnPrepared = ActionOnMediaPrepared.DO_NOTHING;
            // Clients hear onStart only when the player accepts the start.
            if (player.start()) {
                for (int i = 0, imax = clients.size(); i < imax; i++) {
                    MediaPlayerClient client = clients.valueAt(i);
                    client.onStart();
                }
            }

            // Sub-type 5 gets a one-second tick loop unless one is already queued, so repeated
            // starts do not stack ticks; resetPlayer removes it.
            if (player.getSubType() == 5 && !mEventHandler.hasMessages(OwnerHandler.MSG_TICK)) {
                nextTickTime = System.currentTimeMillis() + 1000;
                mEventHandler.sendEmptyMessageDelayed(OwnerHandler.MSG_TICK, 1000);
            }
        }

        // 告诉其他应用，当前音乐暂停播放
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        // A failure to send the broadcast is ignored, so it cannot break the start.
        try {
            Config.getContext().sendBroadcast(intent);
        } catch (RuntimeException cause) {
        }
    }

    public final void pause() {
        pausePlayback();
    }

    public final void pausePlayback() {
        // Cleared before the null check, so a pending deferred start is cancelled even without a
        // player.
        actionOnPrepared = ActionOnMediaPrepared.DO_NOTHING;
        if (player == null) {
            return;
        }

        if (player.pause()) {
            for (int i = 0, imax = clients.size(); i < imax; i++) {
                MediaPlayerClient client = clients.valueAt(i);
                client.onPause();
            }
        }

        // Saves the current position to the cache record on each pause.
        updateCacheRecord();

        statistic.onPause();
    }

    public final void pauseAndNotify() {
        MediaPlayerController controller = getController();
        if (controller != null) {
            controller.pause();
        }
        pausePlayback();
    }

    public final boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public final boolean prepared() {
        return (player != null) ? player.prepared() : false;
    }

    public final int getDuration() {
        // Integer.MIN_VALUE signals no player and cannot be mistaken for a real duration.
        return (player != null) ? player.getDuration() : Integer.MIN_VALUE;
    }

    public final int getVideoHeight() {
        return (player != null) ? player.getVideoHeight() : 0;
    }

    public final int getVideoWidth() {
        return (player != null) ? player.getVideoWidth() : 0;
    }

    public final void seekTo(MediaPlayerClient client, int aMsec) {
        // seeking is set even when the seek is dropped because the player has not reached
        // PREPARING.
        seeking = true;
        if (player.getState().getValue() < MediaPlayerState.PREPARING.getValue()) {
            return;
        }

        player.seekTo(aMsec);
        // Stores the target before the player reports it, cancels queued position updates and
        // stamps the seek time, so onPositionUpdate ignores far-off reports for a second; the
        // calling client is not echoed.
        mCurrentPosition = aMsec;
        mEventHandler.removeMessages(OwnerHandler.MSG_POSITION_UPDATE);
        lastSeekTime = System.currentTimeMillis();

        for (int i = 0, imax = clients.size(); i < imax; i++) {
            MediaPlayerClient receiver = clients.valueAt(i);
            if (!receiver.equals(client)) {
                receiver.onSeekTo(aMsec);
            }
        }
    }

    public final void prepareAsyncPlayer() {
        statistic.onPrepareBegin();
        buffering = false;
        // Sends event 53 with arg1 0 through the listener, the event onPositionUpdate sends when
        // buffering ends, and zeroes the position before the asynchronous prepare.
        playerListener.onEvent(player.getID(), 53, 0, null);
        mCurrentPosition = 0;
        player.prepareAsync();
        for (int i = 0, imax = clients.size(); i < imax; i++) {
            MediaPlayerClient client = clients.valueAt(i);
            client.onPrepareBegin();
        }
    }

    public final void resetPlayer(MediaPlayerClient client) {
        // Drops any pending start and the buffering flag; when a player exists, the statistics are
        // finished as EXIT and the player is reset, and clients other than the caller hear onReset
        // only if the reset succeeds.
        actionOnPrepared = ActionOnMediaPrepared.DO_NOTHING;
        buffering = false;
        if (player != null) {
            statistic.finish("EXIT");
            playerListener.onEvent(player.getID(), 53, 0, null);
            if (player.reset()) {
                for (int i = 0, imax = clients.size(); i < imax; i++) {
                    MediaPlayerClient receiver = clients.valueAt(i);
                    if (!receiver.equals(client)) {
                        receiver.onReset();
                    }
                }
            }
        }

        // The counters, the tick loop and the service playing flag are cleared whether or not a
        // player exists.
        mCurrentPosition = 0;
        lastBufferingValue = 0;
        nextTickTime = 0;
        mEventHandler.removeMessages(OwnerHandler.MSG_TICK);
        MediaService.getInstance().setPlaying(mDomID, false);
    }

    public final int getMediaPlayerType() {
        if (player == null) {
            return 0;
        }

        return player.getType();
    }

    /**
     * Holds the owner weakly, so queued messages do not keep the holder alive; messages that
     * arrive after the owner is collected are dropped.
     */
    static final class OwnerHandler extends Handler {
        public static final int MSG_POSITION_UPDATE = 1;
        public static final int MSG_REMOVE_FRONT_CLIENT = 2;
        public static final int MSG_TICK = 3;

        private WeakReference<MediaPlayerHolder> mOwner;

        OwnerHandler(MediaPlayerHolder owner) {
            mOwner = new WeakReference<MediaPlayerHolder>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            MediaPlayerHolder master = mOwner.get();
            if (master == null) {
                return;
            }

            switch (msg.what) {
                case MSG_POSITION_UPDATE: {
                    if (master.player != null) {
                        master.onPositionUpdate(master.player.getCurrentPosition());
                    }
                }break;
                case MSG_REMOVE_FRONT_CLIENT: {
                    for (int i = 0, imax = master.clients.size(); i < imax; i++) {
                        MediaPlayerClient client = master.clients.valueAt(i);
                        client.onHadAttachedToLittleWindow(false);
                    }
                }break;
                case MSG_TICK: {
                    // The tick stops rescheduling itself when Config asks for system player
                    // compatibility. Otherwise it repeats the last buffering value as message 54
                    // once nextTickTime has passed; an event 54 at t=500 sets nextTickTime to
                    // 1500, so a tick at 1000 stays silent.
                    if (!Config.shouldCompatibleWithSystemMediaPlayer()) {
                        long clock = System.currentTimeMillis();
                        if (master.nextTickTime <= clock) {
                            for (int i = 0, imax = master.clients.size(); i < imax; i++) {
                                MediaPlayerClient client = master.clients.valueAt(i);
                                client.onMessage(54, master.lastBufferingValue, null);
                            }
                        }
                        master.nextTickTime = clock + 1000;
                        sendEmptyMessageDelayed(MSG_TICK, 1000);
                    }
                }break;
            }
        }
    }

    void onPositionUpdate(int positionMs) {
        if (player == null) {
            return;
        }

        // Within a second of a seek, a report more than 5000 ms from the target is stale: after
        // seeking to 60000, a report of 2000 at 400 ms is ignored, but 61000 is taken.
        if (System.currentTimeMillis() - lastSeekTime < 1000 &&
                Math.abs(positionMs - mCurrentPosition) > 5000) {
            return;
        }

        // Sub-types 5 and 6 only track the position and skip stall detection.
        if (player.getSubType() == 5 || player.getSubType() == 6) {
            mCurrentPosition = positionMs;
            return;
        }

        if (mCurrentPosition == positionMs) {
            // position unchanged: treat it as buffering
            if (!buffering) {
                buffering = true;
                // Buffering start and end are sent once per transition, as events 52 and 53 with
                // arg1 1 when prepared, and pass through the listener like player events.
                playerListener.onEvent(player.getID(), 52, player.prepared() ? 1 : 0, null);
                statistic.onBufferingStart(seeking);
            }
        } else {
            statistic.onPositionUpdate(positionMs);

            if (buffering) {
                buffering = false;
                playerListener.onEvent(player.getID(), 53, player.prepared() ? 1 : 0, null);
                statistic.onBufferingEnd();
            }

            mCurrentPosition = positionMs;
        }
    }

    /**
     * Two keys are handled here. Unmuting while STARTED or PAUSED re-reads the focus setting and
     * may request focus, and the mute key still goes on to the player; the transient focus-loss
     * key returns true without reaching it. Values other than true or false leave the flags
     * unchanged.
     */
    public final boolean setOption(final String key, String value) {
        if (player == null) {
            return false;
        }
        if (key.equals("rw.instance.mute")) {
            if (value.equals("false")) {
                muted = false;
                if (player.getState() == MediaPlayerState.STARTED || player.getState() == MediaPlayerState.PAUSED) {
                    useDefaultFocusListener = !audioFocusDisabled && Config.shouldUseDefaultAudioFocusChangeListener();
                    if (useDefaultFocusListener) {
                        AudioFocusHelper.requestFocus(this);
                    }
                }
            } else if (value.equals("true")) {
                muted = true;
            }
        } else if (key.equals("pause_play_when_audiofocus_loss_transient")) {
        	if (value.equals("false")) {
        		pauseOnFocusLossTransient = false;
        	} else if (value.equals("true")) {
        		pauseOnFocusLossTransient = true;
        	}
        	return true;
        }
        return player.setOption(key, value);
    }

    public final <In, Out> boolean setApolloAction(ApolloPlayAction<In, Out> action) {
        return player != null && player.setApolloAction(action);
    }

    public final void doNotUseAudioFocusListener() {
        // Recomputes the listener flag so the change takes effect at once.
        this.audioFocusDisabled = true;
        this.useDefaultFocusListener = !audioFocusDisabled && Config.shouldUseDefaultAudioFocusChangeListener();
    }

    void initCacheRecord() {
        if (!cacheEnabled) {
            return;
        }
        // The record is looked up by page URI, media URI and current duration.
        cacheRecord = CacheManager.getInstance().getRecord(getPageUri(), getUri(), player.getDuration());
    }

    void updateCacheRecord() {
        if (cacheEnabled && player != null) {
            if (cacheRecord == null) {
                initCacheRecord();
            }
            if (cacheRecord != null) {
                cacheRecord.position = player.getCurrentPosition();
            }
        }
    }

    public final void setVideoEnabled(boolean enabled) {
        if (player == null) {
            return;
        }
        for (int i = 0, imax = clients.size(); i < imax; i++) {
            MediaPlayerClient client = clients.valueAt(i);
            // Video enabling is only relayed to the clients, as message 82 with 1 or 0; the player
            // itself is not called.
            client.onMessage(82, enabled ? 1 : 0, null);
        }
    }

    public final void release() {
        // Resets first, so the statistics and clients see the reset, and unsubscribes the listener
        // before the player is released and destroyed; afterwards the null player makes many
        // methods return defaults.
        if (player != null) {
            resetPlayer(null);
            player.removeListener(playerListener);
            player.release();
            player.destroy();
            player = null;
            mDemuxerConfig = null;
            for (int i = 0, imax = clients.size(); i < imax; i++) {
                MediaPlayerClient client = clients.valueAt(i);
                if (!client.equals(null)) {
                    client.onRelease();
                }
            }
        }
    }
}
