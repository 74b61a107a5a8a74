/* Stand-in for the maker's CMS SDK (com.uc.sdk.cms), which can't be had here: a small in-process
 * replacement that keeps configs by resCode, fetched only from a server a setting names. Row of the config list. */
package com.uc.sdk.cms.model.bean;

/**
 * One stored config: its resCode and its raw JSON.
 */
public final class CMSDataItemDetail {
    public String resCode;
    public String data;
}
