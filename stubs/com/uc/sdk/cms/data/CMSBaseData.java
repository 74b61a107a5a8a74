/* Stand-in for the maker's CMS SDK (com.uc.sdk.cms), which can't be had here: a small in-process
 * replacement that keeps configs by resCode, fetched only from a server a setting names. Common part of a config's data. */
package com.uc.sdk.cms.data;

/**
 * The ids of one config: its resCode, data id and AB test id ("" when not in a test).
 */
public class CMSBaseData {
    public String resCode;
    public String dataId;
    public String testId;
}
