/* Stand-in for the maker's CMS SDK (com.uc.sdk.cms), which can't be had here: a small in-process
 * replacement that keeps configs by resCode, fetched only from a server a setting names. AB test ids. */
package com.uc.sdk.cms.abtest;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The data ids and test ids of the configs in an AB test, by resCode, as the last update gave them.
 */
public final class ABTestHelper {

    private final Map<String, String[]> ids = new LinkedHashMap<>();

    private ABTestHelper() {
    }

    public static ABTestHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Records (testId non-empty) or forgets (empty) the AB test of resCode.
     */
    public final synchronized void update(String resCode, String dataId, String testId) {
        if (testId == null || testId.length() == 0) {
            ids.remove(resCode);
        } else {
            ids.put(resCode, new String[]{dataId == null ? "" : dataId, testId});
        }
    }

    /** Comma-separated data ids of the configs in a test; "" when none. */
    public final synchronized String getDataIds() {
        return join(0);
    }

    /** Comma-separated test ids of the configs in a test; "" when none. */
    public final synchronized String getTestIds() {
        return join(1);
    }

    /** Forgets every recorded test. */
    public final synchronized void clearABTestData() {
        ids.clear();
    }

    private String join(int index) {
        StringBuilder sb = new StringBuilder();
        for (String[] pair : ids.values()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(pair[index]);
        }
        return sb.toString();
    }

    static final class Holder {
        static final ABTestHelper INSTANCE = new ABTestHelper();
    }
}
