/* Stand-in for the maker's CMS SDK (com.uc.sdk.cms), which can't be had here: a small in-process
 * replacement that keeps configs by resCode, fetched only from a server a setting names. Data config value. */
package com.uc.sdk.cms.data;

/**
 * A data config: its first "data" entry read as T.
 */
public final class CMSData<T> extends CMSBaseData {
    public T bizData;
}
