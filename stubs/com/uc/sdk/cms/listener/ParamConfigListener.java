/* Stand-in for the maker's CMS SDK (com.uc.sdk.cms), which can't be had here: a small in-process
 * replacement that keeps configs by resCode, fetched only from a server a setting names. Listener type. */
package com.uc.sdk.cms.listener;

/**
 * Told the new value of a parameter config after it changed.
 */
public interface ParamConfigListener {
    void onParamChanged(String resCode, String value, boolean fromCache);
}
