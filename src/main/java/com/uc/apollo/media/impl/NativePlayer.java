/*
 * Holds the play statistics of one player, written directly by its owner; the event methods do
 * nothing, so they may be called in any order.
 */
package com.uc.apollo.media.impl;

/**
 * Play statistics of one holder: the facts the holder writes (state, times, type, versions). The session events it
 * tells (start, pause, buffering, position, end) are taken and not gathered: nothing reads them.
 */
public final class NativePlayer {
    public int state;
    public long preparedTime, renderStartTime;
    public int mDuration, playerType, coreId;
    public String soVersion, isa;

    /**
     * Each event callback below has an empty body, so nothing is recorded from these calls.
     */
    public void onPrepareBegin() {
    }

    public void onStartRequest() {
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onBufferingStart(boolean seeking) {
    }

    public void onBufferingEnd() {
    }

    public void onPositionUpdate(int positionMs) {
    }

    /** Ends the session ("COMPLETE", "ERROR", "EXIT"). */
    public void finish(String reason) {
    }
}
