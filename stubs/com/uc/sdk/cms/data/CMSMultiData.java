/* Stand-in for the maker's CMS SDK (com.uc.sdk.cms), which can't be had here: a small in-process
 * replacement that keeps configs by resCode, fetched only from a server a setting names. Multi-data config value. */
package com.uc.sdk.cms.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A multi-data config: all its "data" entries read as T, and the directory of its image pack.
 */
public final class CMSMultiData<T> extends CMSBaseData {
    public final List<T> bizDataList = new ArrayList<>();
    public String imagePackSavePath;

    public final List<T> getBizDataList() {
        return bizDataList;
    }

    /**
     * The config's "img_pack" value: the local directory its images are kept in; "" when unset.
     */
    public final String getImagePackSavePath() {
        return imagePackSavePath;
    }
}
