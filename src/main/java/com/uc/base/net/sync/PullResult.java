/*
 * Holds one pull reply built by SyncApi.pullMessages: the channel and queue, the has_more flag,
 * the highest sequence seen, and the kept messages in reply order.
 */
package com.uc.base.net.sync;

import java.util.ArrayList;

final class PullResult {

    static final class PullMessage {
        long seq;
        String content;

        PullMessage(long seq, String content) {
            this.seq = seq;
            this.content = content;
        }
    }

    String channelId;
    boolean hasMore;
    String queueId;
    long seq;
    ArrayList<PullMessage> messages = new ArrayList<PullMessage>();

    PullResult() {
    }
}
