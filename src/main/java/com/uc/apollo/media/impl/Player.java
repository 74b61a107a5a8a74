/*
 * Declares what every player offers its holder and that holder's clients: setup of source and
 * demuxer, asynchronous prepare, transport control, state queries, listeners and front-client
 * bookkeeping for a player shared by several clients.
 */
package com.uc.apollo.media.impl;

import com.MelvaLor.Apollo.ApolloPlayAction;
import com.uc.apollo.media.codec.DemuxerConfig;

/**
 * A player made by PlayerFactory and shared by the clients of a MediaPlayerHolder.
 */
public interface Player {
    int getID();

    /** The decoder that made it (PlayerFactory's numbers). */
    int getType();

    int getSubType();

    int getCoreId();

    String getIsa();

    void setIsVideo(boolean isVideo);

    void addListener(PlayerListener listener);

    void removeListener(PlayerListener listener);

    void setDataSource(DataSource source);

    DataSource getDataSource();

    void setDemuxerConfig(DemuxerConfig config);

    void prepareAsync();

    boolean start();

    boolean pause();

    boolean seekTo(int msec);

    boolean reset();

    void release();

    void destroy();

    boolean isPlaying();

    boolean prepared();

    /**
     * States compare by their value, so callers can test progress, as BPMediaPlayer does with
     * value >= PREPARING.
     */
    MediaPlayerState getState();

    int getCurrentPosition();

    int getDuration();

    int getVideoWidth();

    int getVideoHeight();

    int getFrontClientId();

    void setFrontClientId(int clientId);

    boolean isFlagged();

    void onClientRemoved(int clientId);

    boolean setOption(String key, String value);

    <In, Out> boolean setApolloAction(ApolloPlayAction<In, Out> action);
}
