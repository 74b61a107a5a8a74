/* Stand-in for the UT analytics SDK (com.ut), which can't be had here: a tracker that keeps every hit and global
 * property in this process (nothing goes over the network), so a test or run can read what was sent. */
package com.ut.mini;

import android.os.SystemClock;

import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class UTTracker {
    /** Event id of the page-view hit sent when a page disappears. */
    public static final int EVENT_PAGE_VIEW = 2001;

    private final Map<String, String> globalProperties = new LinkedHashMap<>();
    private final List<Map<String, String>> sentHits = new ArrayList<>();
    private final Map<Object, String> pageNames = new WeakHashMap<>();
    private final Map<Object, Long> pageAppearTimes = new WeakHashMap<>();

    UTTracker() {
    }

    /** Records a hit: the global properties of this moment, overlaid with {@code hit}'s fields. */
    public synchronized void send(Map<String, String> hit) {
        Map<String, String> record = new HashMap<>(globalProperties);
        if (hit != null) {
            record.putAll(hit);
        }
        sentHits.add(Collections.unmodifiableMap(record));
    }

    /** Sets a property every later hit carries; a null value removes it, a null key is ignored. */
    public synchronized void setGlobalProperty(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            globalProperties.remove(key);
        } else {
            globalProperties.put(key, value);
        }
    }

    public synchronized void removeGlobalProperty(String key) {
        globalProperties.remove(key);
    }

    /** Marks {@code page} as shown under {@code pageName} from now, even if it was shown already. */
    public synchronized void pageAppearDonotSkip(Object page, String pageName) {
        if (page == null) {
            return;
        }
        pageNames.put(page, pageName);
        pageAppearTimes.put(page, SystemClock.elapsedRealtime());
    }

    /**
     * Ends the showing of {@code page} and sends its page-view hit: PAGE = its name, ARG1 = its refer
     * page, ARG3 = the milliseconds it was shown, plus its page properties when it is an IUTPageTrack.
     * A page not shown (or null) sends nothing.
     */
    public synchronized void pageDisAppear(Object page) {
        if (page == null || !pageAppearTimes.containsKey(page)) {
            return;
        }
        long duration = SystemClock.elapsedRealtime() - pageAppearTimes.remove(page);
        String name = pageNames.remove(page);
        Map<String, String> properties = null;
        String referPage = null;
        if (page instanceof IUTPageTrack) {
            IUTPageTrack track = (IUTPageTrack) page;
            properties = track.getPageProperties();
            referPage = track.getReferPage();
            if (name == null) {
                name = track.getPageName();
            }
        }
        send(new UTOriginalCustomHitBuilder(name, EVENT_PAGE_VIEW, referPage, null, String.valueOf(duration),
                properties).build());
    }

    /** Every hit sent so far, oldest first. */
    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<>(sentHits);
    }

}
