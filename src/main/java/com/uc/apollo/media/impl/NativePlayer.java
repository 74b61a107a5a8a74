package com.uc.apollo.media.impl;

import android.os.SystemClock;

/**
 * Play statistics of one holder: state, times, buffering and how the last session ended.
 */
public final class NativePlayer {
    public int state;
    public long preparedTime, renderStartTime;
    public int mDuration, playerType, coreId, position, bufferingCount;
    public String soVersion, isa, finishReason;
    public long prepareBeginTime, startRequestTime, playTime, bufferingTime;
    private long playingSince, bufferingSince;

    public void onPrepareBegin() {
        state = 1;
        prepareBeginTime = System.currentTimeMillis();
    }

    public void onStartRequest() {
        startRequestTime = System.currentTimeMillis();
    }

    public void onStart() {
        state = 3;
        if (playingSince == 0) playingSince = SystemClock.uptimeMillis();
    }

    public void onPause() {
        if (playingSince != 0) playTime += SystemClock.uptimeMillis() - playingSince;
        playingSince = 0;
        if (state == 3) state = 4;
    }

    public void onBufferingStart(boolean seeking) {
        bufferingCount++;
        bufferingSince = SystemClock.uptimeMillis();
    }

    public void onBufferingEnd() {
        if (bufferingSince != 0) bufferingTime += SystemClock.uptimeMillis() - bufferingSince;
        bufferingSince = 0;
    }

    public void onPositionUpdate(int positionMs) {
        position = positionMs;
    }

    /** Ends the session ("COMPLETE", "ERROR", "EXIT"). */
    public void finish(String reason) {
        onPause();
        onBufferingEnd();
        finishReason = reason;
        state = 0;
    }
}
