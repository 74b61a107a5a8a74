/*
 * Three playback commands; seekTo takes a position in milliseconds.
 */
package com.uc.apollo.media;

/**
 * A playback UI that drives a player (start, pause, seek) on behalf of its element.
 */
public interface MediaPlayerController {
    void start();

    void pause();

    void seekTo(int msec);
}
