/* Stand-in for the maker's OAID SDK (com.uc.sdk.oaid), which can't be had here: callback type. */
package com.uc.sdk.oaid;

/**
 * Receives an OAID once it is known.
 */
public interface OaidCallback {
    void onOaidReceived(String oaid);
}
