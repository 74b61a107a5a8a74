/*
 * Receives raw int states; no value but 1 is named here.
 */
package com.uc.base.net.sync;

/**
 * Told of each change of the push channel state (1: connected).
 */
public interface StateListener {
    void onStateChanged(int state);
}
