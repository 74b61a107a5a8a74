/*
 * Maps each player state to an integer code so codes can be turned back into states and states
 * compared by their order of progress.
 */
package com.uc.apollo.media.impl;

/**
 * Player states; STOPPED sorts below IDLE, and the prepared states (PAUSED, STARTED) above PREPARING.
 */
public enum MediaPlayerState {
    STOPPED(-1), IDLE(0), INITIALIZED(1), PREPARING(2), PAUSED(3), STARTED(4);

    public final int value;

    MediaPlayerState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The state of value; IDLE for an unknown one. */
    public static MediaPlayerState from(int value) {
        for (MediaPlayerState state : values()) {
            if (state.value == value) return state;
        }
        // An unknown code, such as 7, gives IDLE rather than null.
        return IDLE;
    }
}
