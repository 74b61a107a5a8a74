/* Stand-in for the maker's CMS SDK (com.uc.sdk.cms), which can't be had here: a small in-process
 * replacement that keeps configs by resCode, fetched only from a server a setting names. Callback type. */
package com.uc.sdk.cms.listener;

/**
 * Told how a forced CMS update ended.
 */
public interface CMSUpdateCallback {
    void onComplete();

    void onFail(String errorCode, String errorMsg);
}
