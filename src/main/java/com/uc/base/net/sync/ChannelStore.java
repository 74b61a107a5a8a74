/*
 * Holds the channel registry keyed by channel id and the set of push ids already delivered; both
 * allow concurrent use. pullChannel runs on the calling thread, fetches queue ids and messages
 * through SyncApi, and advances each queue's stored sequence in its ChannelEntry. Every message to
 * deliver is posted to the main looper as a MessageDispatchTask. The dispatch tasks record push
 * ids and call the channel's listener on the main thread. The buildAck helpers produce the JSON
 * ack strings.
 */
package com.uc.base.net.sync;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.uc.base.net.unet.impl.UnetBridge;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered channels, the push ids already delivered, pulling of queued messages and their
 * delivery to the channel listeners on the UI thread.
 */
public final class ChannelStore {
    final Map<String, ChannelEntry> channels = new ConcurrentHashMap<>();
    /**
     * Ids are added when a dispatch task runs on the main thread, not when it is posted, so a
     * repeat arriving before then is not yet in the set.
     */
    final Collection<String> handledPushIds = Collections.synchronizedSet(new HashSet<String>());
    final Handler mUIThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * The bridge argument is not kept.
     */
    ChannelStore(UnetBridge bridge) {
    }

    /** Ack of a data push: {"result","msg_type","pushid","appid","serviceid","cb_info"}. */
    static String buildAck(int result, int msgType, String pushId, String appId, String serviceId, String cbInfo) {
        // With org.json, putting a null value removes its key, so a null pushId, appId, serviceId
        // or cbInfo leaves that field out of the ack.
        final JSONObject ack = new JSONObject();
        try {
            ack.put("result", result);
            ack.put("msg_type", msgType);
            ack.put("pushid", pushId);
            ack.put("appid", appId);
            ack.put("serviceid", serviceId);
            ack.put("cb_info", cbInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ack.toString();
    }

    /** Ack of a sync command: the data-push fields plus cmd, biz_id, queue_id, user_id and seq. */
    static String buildAck(int result, int cmd, String pushId, String appId, String bizId, String serviceId,
                           String queueId, String userId, long seq, String cbInfo) {
        final JSONObject ack = new JSONObject();
        try {
            ack.put("result", result);
            // msg_type is fixed to 1 here, unlike the data-push form, where the caller passes it.
            // seq is sent as a string, so 42 becomes "42".
            ack.put("msg_type", 1);
            ack.put("cmd", cmd);
            ack.put("pushid", pushId);
            ack.put("appid", appId);
            ack.put("biz_id", bizId);
            ack.put("serviceid", serviceId);
            ack.put("queue_id", queueId);
            ack.put("user_id", userId);
            ack.put("seq", String.valueOf(seq));
            ack.put("cb_info", cbInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ack.toString();
    }

    /**
     * Pulls the channel's new messages: from the given queue, or from every queue the server lists
     * when queueId is null. Each queue is pulled from its stored sequence while the server reports
     * more; messages are dispatched in sequence order. A channel not bound to a biz and a user is skipped.
     */
    final void pullChannel(String channelId, String queueId) {
        final ChannelEntry entry = channels.get(channelId);
        // An unbound channel is left alone: no queue list is fetched, nothing is pulled, and no
        // stored sequence changes.
        if (entry == null || TextUtils.isEmpty(entry.bizId) || TextUtils.isEmpty(entry.userId)) {
            return;
        }
        final String[] queueIds = queueId != null ? new String[]{queueId}
                : SyncApi.fetchQueueIds(entry.bizId, channelId);
        // A null from fetchQueueIds ends the pull with nothing delivered.
        if (queueIds == null) {
            return;
        }
        // Read once per pull and shared by every message dispatched in it.
        final String appId = SyncManager.Holder.INSTANCE.mAppId;
        for (String id : queueIds) {
            boolean more = true;
            while (more) {
                // Read again on each pass, so the second pull of a queue starts from the sequence
                // the first one stored. A queue never seen before starts at 0.
                final Long stored = entry.queueSeqs.get(id);
                final PullResult result = SyncApi.pullMessages(entry.bizId, channelId, id, entry.userId,
                        stored == null ? 0L : stored);
                if (result == null) {
                    // A failed pull ends only this queue; the loop goes on with the next id.
                    break;
                }
                // Sorted in place so the tasks are posted, and listeners called, in ascending
                // sequence order.
                Collections.sort(result.messages, new Comparator<PullResult.PullMessage>() {
                    @Override
                    public int compare(PullResult.PullMessage a, PullResult.PullMessage b) {
                        return Long.compare(a.seq, b.seq);
                    }
                });
                for (PullResult.PullMessage message : result.messages) {
                    // The first pull of a queue delivers everything; later pulls skip anything at
                    // or below the stored sequence. Example: with stored 10 and messages 12, 9,
                    // 11, the sort gives 9, 11, 12, and only 11 then 12 are posted.
                    if (stored == null || message.seq > stored) {
                        // channelId fills the serviceId slot and pushId is null, so pulled
                        // messages never enter handledPushIds.
                        mUIThreadHandler.post(new MessageDispatchTask(appId, channelId, null, message.content,
                                message.seq, entry));
                    }
                }
                // Stores the server's sequence as given, whether or not any message was delivered.
                entry.updateQueueSeq(id, result.seq);
                // Stops unless the server reports more and the sequence moved past the stored one,
                // so a server repeating a sequence with hasMore can't loop forever. Example:
                // stored 12, result.seq 12, hasMore true ends the loop.
                more = result.hasMore && (stored == null || result.seq > stored);
            }
        }
    }

    /**
     * Delivers a data push. The payload goes in the SyncChannel's userId slot, where the
     * listeners read it.
     */
    final class DataDispatchTask implements Runnable {
        final ChannelEntry entry;
        final String appId;
        final String serviceId;
        final String pushId;
        final String data;

        DataDispatchTask(ChannelEntry entry, String appId, String serviceId, String pushId, String data) {
            this.entry = entry;
            this.appId = appId;
            this.serviceId = serviceId;
            this.pushId = pushId;
            this.data = data;
        }

        @Override
        public final void run() {
            // Recorded before the listener is called.
            handledPushIds.add(pushId);
            // entry.bizId is read when the task runs, so a rebind between post and run is what the
            // listener sees.
            entry.listener.onReceivedData(new SyncChannel(appId, serviceId, entry.bizId, data));
        }
    }

    /**
     * Delivers one synced message, content in the userId slot as for data pushes and its sequence
     * in lastSeq. A null pushId (pulled message) is not recorded.
     */
    final class MessageDispatchTask implements Runnable {
        final String appId;
        final String serviceId;
        final String pushId;
        final String content;
        final long seq;
        final ChannelEntry entry;

        MessageDispatchTask(String appId, String serviceId, String pushId, String content, long seq,
                            ChannelEntry entry) {
            this.appId = appId;
            this.serviceId = serviceId;
            this.pushId = pushId;
            this.content = content;
            this.seq = seq;
            this.entry = entry;
        }

        @Override
        public final void run() {
            if (pushId != null) {
                handledPushIds.add(pushId);
            }
            final SyncChannel channel = new SyncChannel(appId, serviceId, entry.bizId, content);
            // SyncChannel's constructor takes no sequence, so lastSeq is set here before delivery.
            channel.lastSeq = seq;
            entry.listener.onReceivedData(channel);
        }
    }
}
