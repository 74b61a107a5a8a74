/*
 * Gives the UT tracker a page name fixed at construction, a refer page that is always empty, and a
 * property map that callers can change.
 */
package com.uc.platform.sample.base.ut.viewtracker.pageview;

import com.ut.mini.IUTPageTrack;

import java.util.HashMap;
import java.util.Map;

public final class PageTrackInfo implements IUTPageTrack {
    private String mPageName;
    private Map<String, String> properties;

    public PageTrackInfo(String pageName) {
        this.mPageName = pageName;
        properties = new HashMap<>();
    }

    @Override
    final public String getPageName() {
        return this.mPageName;
    }

    @Override
    final public String getReferPage() {
        return "";
    }

    @Override
    final public Map<String, String> getPageProperties() {
        // Returns the field itself, so entries that callers put into it change what the tracker
        // reads later.
        return properties;
    }
}
