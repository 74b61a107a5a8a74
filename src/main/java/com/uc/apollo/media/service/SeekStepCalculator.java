/*
 * Maps a duration in ms to a step in ms. The bounds are inclusive, so 60_000 gives 5_000 and
 * 60_001 gives 10_000. Zero or negative durations give 5_000.
 */
package com.uc.apollo.media.service;

/**
 * How far the little window's back and forward buttons seek: 5 s in clips up to a minute, 10 s up to ten minutes,
 * 30 s in longer videos.
 */
final class SeekStepCalculator {
    private SeekStepCalculator() {
    }

    static int getSeekStep(int duration) {
        if (duration <= 60_000) return 5_000;
        if (duration <= 600_000) return 10_000;
        return 30_000;
    }
}
