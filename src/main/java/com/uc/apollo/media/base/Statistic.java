/*
 * Keeps a process-wide list of outputters and forwards each statistic to all of them in the order
 * they were added. addIfAbsent means an outputter registered twice still gets each record only
 * once.
 */
package com.uc.apollo.media.base;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each player statistic to the registered outputters.
 */
public final class Statistic {
    /**
     * A copy-on-write list lets onStatisticUpdate loop over a snapshot, so an outputter added or
     * removed during a write does not disturb that loop.
     */
    private static final CopyOnWriteArrayList<Outputter> outputters = new CopyOnWriteArrayList<>();

    private Statistic() {
    }

    public static void addOutputter(Outputter outputter) {
        if (outputter != null) outputters.addIfAbsent(outputter);
    }

    public static void removeOutputter(Outputter outputter) {
        outputters.remove(outputter);
    }

    /** Writes type and info (with the element's domId added) to every outputter. */
    public static void onStatisticUpdate(int domId, int type, HashMap<String, String> info) {
        // A null info is dropped and no outputter sees it.
        if (info == null) return;
        // This changes the caller's own map: any "dom_id" entry already in it is overwritten. For
        // example, domId 12 stores "12".
        info.put("dom_id", String.valueOf(domId));
        for (Outputter outputter : outputters) outputter.write(type, info);
    }

    public interface Outputter {
        void write(int type, Map<String, String> values);
    }
}
