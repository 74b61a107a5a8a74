/*
 * Handles pushed sync data that asks for a log upload. The payload arrives in channel.userId as a
 * JSON string. An empty payload records a "pushnotifyerror" event and stops. Otherwise it reads
 * process (default "Main"), begin_time, to_time and net (default "all"), and records a
 * "pushnotify" event with those values. It then hands the raw string, with LogManager's config, to
 * PushTaskHandler. The single instance lives in PushNotifyHolder.
 */
package com.uc.platform.sample.base.ulog;

import android.text.TextUtils;

import com.logging.core.LogManager;
import com.logging.core.upload.PushTaskHandler;
import com.uc.base.net.sync.SyncChannel;
import com.uc.base.net.sync.SyncDataListener;
import com.uc.base.usertrack.UserTrack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class PushNotifyReceiver implements SyncDataListener {
    private PushNotifyReceiver() {
    }

    @Override
    public final void onReceivedData(SyncChannel channel) {
        String userId = channel.userId;
        // Covers both null and "", and no upload task is started for either.
        if (TextUtils.isEmpty(userId)) {
            Map<String, String> args = new HashMap<>();
            args.put("ev_ct", "ulog");
            args.put("ev_sub", "quality");
            args.put("type", "rmb");
            args.put("msg", "dataString is Empty");
            UserTrack.Holder.INSTANCE.trackEvent("pushnotifyerror", args);
            return;
        }
        new StringBuilder("[onReceivedData] { ").append(channel.userId).append(" }");

        JSONObject jsonObject = null;
        try {
            // Throws on text that is not a JSON object, skipping both the event and the task.
            jsonObject = new JSONObject(userId);
            String process = jsonObject.optString("process", "Main");
            String start = jsonObject.optString("begin_time");
            String end = jsonObject.optString("to_time");
            String net = jsonObject.optString("net", "all");

            new StringBuilder("[onReceivedData]-[Json parse Result] { ").append(process).append(", ").append(start).append(", ").
                    append(end).append(", ").append(net).append(" }");
            Map<String, String> args = new HashMap<>();
            String appVersion = "";
            args.put("level", appVersion);
            args.put("net", net);
            args.put("process", process);
            args.put("start", start);
            args.put("end", end);
            args.put("type", "rmb");
            args.put("ev_ct", "ulog");
            args.put("ev_sub", "quality");
            UserTrack.Holder.INSTANCE.trackEvent("pushnotify", args);

            // Reached only after a successful parse. The original string is passed on, not the
            // parsed object.
            PushTaskHandler.handle(LogManager.getInstance().config, userId);
        } catch (Exception e) {
            new StringBuilder("[onReceivedData] parse JSONObject Exception { ").append(e.getMessage()).append(" }");
        }
    }

    public static final class PushNotifyHolder{
        public final static PushNotifyReceiver INSTANCE = new PushNotifyReceiver();
    }
}
