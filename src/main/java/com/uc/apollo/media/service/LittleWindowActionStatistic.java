/*
 * Tallies little-window actions in one shared instance and reports them as one statistic when
 * flushed; flush empties the tally, so each report covers only the actions since the last one.
 */
package com.uc.apollo.media.service;

import android.util.SparseIntArray;

import com.uc.apollo.media.base.Statistic;

import java.util.HashMap;

/**
 * Counts the little window's actions (0 play, 1 pause, 2/3 double-tap play/pause, 4 forward, 5 back, 6 maximize,
 * 7 move, 8/9 resize, 10/11 pinch) and hands them on as statistic type 6 when the window closes.
 */
class LittleWindowActionStatistic {
    static final int STAT_LITTLE_WINDOW = 6;
    private final SparseIntArray counts = new SparseIntArray();

    synchronized void onAction(int action) {
        // A missing key reads as 0, so the first action of a kind stores 1.
        counts.put(action, counts.get(action) + 1);
    }

    /** Hands the counts of element domId on and starts again. */
    synchronized void flush(int domId) {
        // With nothing counted, no statistic is sent.
        if (counts.size() == 0) return;
        HashMap<String, String> values = new HashMap<>();
        // Keys look like lw_action_6 for maximize, and values are decimal counts such as 3.
        for (int i = 0; i < counts.size(); i++) values.put("lw_action_" + counts.keyAt(i), String.valueOf(counts.valueAt(i)));
        counts.clear();
        Statistic.onStatisticUpdate(domId, STAT_LITTLE_WINDOW, values);
    }

    static final class Factory {
        private static final LittleWindowActionStatistic INSTANCE = new LittleWindowActionStatistic();

        private Factory() {
        }

        static LittleWindowActionStatistic getInstance() {
            return INSTANCE;
        }
    }
}
