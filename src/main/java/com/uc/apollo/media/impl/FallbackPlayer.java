/*
 * Used when no decoder could be made: it is flagged from the start, and its only behaviour is
 * failing on prepare.
 */
package com.uc.apollo.media.impl;

import android.os.Handler;
import android.os.Looper;

/**
 * Stands where no decoder could be made: preparing it reports error (1, -1010, unsupported) on the main thread.
 */
final class FallbackPlayer extends BasePlayer {

    FallbackPlayer(int id) {
        super(id, LogTags.PREFIX, "FallbackPlayer");
        mFlagged = true;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void prepareAsync() {
        super.prepareAsync();
        // Posting makes the error arrive after prepareAsync has returned and the state is
        // PREPARING, and always on the main thread, whatever thread called.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onError(mID, 1, -1010);
            }
        });
    }
}
