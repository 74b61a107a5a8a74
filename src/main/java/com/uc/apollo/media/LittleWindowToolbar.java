/*
 * The callbacks fall into three groups: player-state events (duration, position, size, prepared,
 * completion, preparing, play, pause), window-mode events (onNormal, onFloating) and source
 * details through onSourceChanged. asView hands out the implementation as a View.
 */
package com.uc.apollo.media;

import android.view.View;

/**
 * The touch overlay of the little window: the player's state goes in, the user's actions go to its
 * LittleWindowController.
 */
public interface LittleWindowToolbar {
    void reset();

    void onDurationChanged(int duration);

    void onPositionChanged(int position);

    void onVideoSizeChanged(int width, int height);

    void onPrepared(int duration, int width, int height);

    void onCompletion();

    void onPreparing();

    void onPlay();

    void onPause();

    void onNormal();

    void onFloating();

    View asView();

    void onSourceChanged(String source, String title, String page);

    void setVisibility(int visibility);
}
