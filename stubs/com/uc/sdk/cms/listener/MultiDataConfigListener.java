/* Stand-in for the maker's CMS SDK (com.uc.sdk.cms), which can't be had here: a small in-process
 * replacement that keeps configs by resCode, fetched only from a server a setting names. Listener type. */
package com.uc.sdk.cms.listener;

import com.uc.sdk.cms.data.CMSMultiData;

/**
 * Told the new data of a multi-data config after it changed.
 */
public interface MultiDataConfigListener<T> {
    void onMultiDataChanged(String resCode, CMSMultiData<T> data, boolean fromCache);
}
