package com.uc.apollo.media.service;

/**
 * Work of the media service that outlives a window.
 */
final class TaskRunner {
    private TaskRunner() {
    }

    /** Counts the videos played to their end in the little window, and their time. */
    static final class Tracker {
        private static final Tracker INSTANCE = new Tracker();
        int completed;
        long playedMs;

        static Tracker getInstance() {
            return INSTANCE;
        }

        synchronized void onCompleted(int duration) {
            completed++;
            playedMs += duration;
        }
    }
}
