/*
 * Holds the back-end enum; ApolloVideoPlayer reports APOLLO, its only value, from getViewType.
 */
package com.uc.ump_video_plugin;

/**
 * Constants the plugin shares with its player back ends.
 */
public final class VideoExportConst {
    private VideoExportConst() {
    }

    /** The back end behind a VideoPlayer. */
    public enum VideoViewType {
        APOLLO
    }
}
