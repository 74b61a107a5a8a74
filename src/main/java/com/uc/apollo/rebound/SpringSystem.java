/*
 * Keeps the moving springs in a list and drives them with one self-reposting Runnable on the main
 * looper. activate adds a spring and posts the first frame when the list was empty. Each frame
 * advances every spring by the elapsed time and reposts while any spring remains.
 */
package com.uc.apollo.rebound;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its springs on the main thread, one step per 16 ms frame while any moves.
 */
public final class SpringSystem {
    private static final long FRAME_MS = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Spring> active = new ArrayList<>();
    private long lastFrame;
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            // Elapsed time is capped at 64 ms: after a 200 ms stall, springs advance 0.064 s, not
            // 0.2 s.
            double seconds = Math.min(now - lastFrame, 64) / 1000.0;
            lastFrame = now;
            // Iterates a copy because springs at rest are removed here, and listeners may activate
            // springs during the loop.
            for (Spring spring : new ArrayList<>(active)) {
                if (spring.advance(seconds)) active.remove(spring);
            }
            if (!active.isEmpty()) handler.postDelayed(this, FRAME_MS);
        }
    };

    private SpringSystem() {
    }

    public static SpringSystem create() {
        return new SpringSystem();
    }

    public Spring createSpring() {
        return new Spring(this);
    }

    void activate(Spring spring) {
        if (active.contains(spring)) return;
        active.add(spring);
        spring.notifyActivate();
        if (active.size() == 1) {
            // Reset so the first frame measures from now rather than from the end of the last run.
            lastFrame = SystemClock.uptimeMillis();
            handler.postDelayed(frame, FRAME_MS);
        }
    }
}
