/*
 * Writes the given user and biz into each entry, then reports every entry's channel id. The report
 * uses the arguments as passed, not the entries' values, so a null bizId is reported as null even
 * when entries keep their own biz.
 */
package com.uc.base.net.sync;

import com.uc.base.net.unet.impl.UnetBridge;

import java.util.Collection;

import org.json.JSONArray;

/**
 * Binds channels to a user and biz, and reports the channel ids so bound.
 */
final class ChannelSyncer {
    /**
     * The bridge argument is not kept.
     */
    ChannelSyncer(UnetBridge bridge) {
    }

    /**
     * A non-null userId or bizId is set on every entry; null keeps each entry's own value.
     */
    final void syncChannels(Collection<ChannelEntry> entries, String userId, String bizId) {
        final JSONArray ids = new JSONArray();
        for (ChannelEntry entry : entries) {
            if (userId != null) {
                entry.userId = userId;
            }
            if (bizId != null) {
                entry.bizId = bizId;
            }
            ids.put(entry.channelId);
        }
        SyncReporter.reportChannelIds(bizId, userId, ids);
    }
}
