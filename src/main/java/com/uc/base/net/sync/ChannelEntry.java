/*
 * One entry exists per channel id in ChannelStore.channels. bizId and userId are volatile because
 * ChannelSyncer writes them while pulls and dispatch tasks may read them on other threads.
 */
package com.uc.base.net.sync;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A registered channel: its listener, the biz and user it is bound to, and the last sequence
 * received per queue.
 */
final class ChannelEntry {
    final String channelId;
    final SyncDataListener listener;
    volatile String bizId;
    volatile String userId;
    final Map<String, Long> queueSeqs = new ConcurrentHashMap<>();

    ChannelEntry(String channelId, SyncDataListener listener) {
        this.channelId = channelId;
        this.listener = listener;
    }

    final void updateQueueSeq(String queueId, long seq) {
        // Overwrites any earlier value for the queue.
        queueSeqs.put(queueId, seq);
    }
}
