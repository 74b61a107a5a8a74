/* Stand-in for the UT analytics SDK (com.ut), which can't be had here: a page that describes itself to page tracking. */
package com.ut.mini;

import java.util.Map;

public interface IUTPageTrack {
    String getPageName();

    String getReferPage();

    Map<String, String> getPageProperties();
}
