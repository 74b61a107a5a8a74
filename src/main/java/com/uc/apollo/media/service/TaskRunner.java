/*
 * Holds only the nested Tracker singleton, and the outer class has no instances.
 * Tracker.onCompleted has an empty body, so any duration passed to it is ignored.
 */
package com.uc.apollo.media.service;

/**
 * Work of the media service that outlives a window.
 */
final class TaskRunner {
    private TaskRunner() {
    }

    /** Told of the videos played to their end in the little window; nothing reads a count of them. */
    static final class Tracker {
        private static final Tracker INSTANCE = new Tracker();

        static Tracker getInstance() {
            return INSTANCE;
        }

        void onCompleted(int duration) {
        }
    }
}
