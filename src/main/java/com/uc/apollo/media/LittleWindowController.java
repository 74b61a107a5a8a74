/*
 * The little window's toolbar sends the user's actions here; seekTo takes a position in
 * milliseconds.
 */
package com.uc.apollo.media;

/**
 * What the little window's buttons and gestures do to its player and window.
 */
public interface LittleWindowController {
    void play();

    void pause();

    void seekTo(int msec);

    /** Closes the little window. */
    void close();

    /** Closes the little window and brings the app back. */
    void maximize();
}
