/*
 * Builds statistic argument maps for sync errors and channel reports, each with the upaas state
 * read through SyncManager.getStateParam. It also looks up the active network for the state change
 * handling.
 */
package com.uc.base.net.sync;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;

import org.json.JSONArray;

/**
 * 同步流程的统计参数
 */
public final class SyncReporter {
	public static void addStateParams(HashMap<String, String> argMap) {
		// The value is -1 when the engine is unbound or the state cannot be read.
		argMap.put("upaas_state", String.valueOf(SyncManager.Holder.INSTANCE.getStateParam("state")));
	}

	static void reportSyncError(String syncType, String bizId, String channelId, int errorCode, String errMsg) {
		final HashMap<String, String> argMap = new HashMap<String, String>();
		argMap.put("sync_type", syncType);
		argMap.put("biz_id", bizId);
		argMap.put("channel_id", channelId);
		argMap.put("status", String.valueOf(errorCode));
		argMap.put("err_msg", errMsg);
		SyncReporter.addStateParams(argMap);
	}
	
	static void reportChannelIds(String bizId, String userId, JSONArray subCids) {
		final HashMap<String, String> argMap = new HashMap<String, String>();
		argMap.put("biz_id", bizId);
		argMap.put("user_id", userId);
		// Records the channel count from the array length, and the ids as the array's JSON text.
		argMap.put("channel_count", String.valueOf(subCids.length()));
		argMap.put("channel_ids", subCids.toString());
		SyncReporter.addStateParams(argMap);
	}
	
    /**
     * Any failure, including an unset context, is caught and yields null, as does a missing
     * ConnectivityManager or no active network.
     */
    static NetworkInfo getActiveNetworkInfo() {
        NetworkInfo info = null;
        try {
            Context ctx = SyncManager.Holder.INSTANCE.mContext;
            ConnectivityManager mgr = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mgr != null) {
                info = mgr.getActiveNetworkInfo();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return info;
    }
}
