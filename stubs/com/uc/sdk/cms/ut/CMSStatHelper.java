/* Stand-in for the maker's CMS SDK (com.uc.sdk.cms), which can't be had here: a small in-process
 * replacement that keeps configs by resCode, fetched only from a server a setting names. Display stats. */
package com.uc.sdk.cms.ut;

import com.uc.base.usertrack.UserTrack;
import com.uc.sdk.cms.data.CMSBaseData;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks that a config's content was shown.
 */
public final class CMSStatHelper {

    private CMSStatHelper() {
    }

    /**
     * Tracks "cms_display" with res_code, data_id, test_id and any extra pairs.
     */
    public static void statDisplay(String resCode, CMSBaseData data, Map<String, String> extra) {
        Map<String, String> args = new HashMap<>();
        args.put("res_code", resCode);
        args.put("data_id", data == null ? "" : data.dataId);
        args.put("test_id", data == null ? "" : data.testId);
        if (extra != null) {
            args.putAll(extra);
        }
        UserTrack.Holder.INSTANCE.trackEvent("cms_display", args);
    }
}
