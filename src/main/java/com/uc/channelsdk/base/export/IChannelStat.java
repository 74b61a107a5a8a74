/*
 * Single-method interface, so a host can supply it as a lambda.
 */
package com.uc.channelsdk.base.export;

import java.util.HashMap;

/**
 * A host hook that sees, and may change, every stat event's fields before they are sent.
 */
public interface IChannelStat {
    void onStatHashMap(HashMap<String, String> args);
}
