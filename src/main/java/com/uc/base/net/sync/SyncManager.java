/*
 * The singleton that ties sync together. EngineInitTask fills engine, syncer and channelStore, and
 * registration, binding and state changes are then posted to the current engine's worker.
 * onReceivedData checks pushes against the registered channels and either acks them or reports a
 * receipt. Plain data goes to the UI handler, while sync commands trigger a pull or deliver inline
 * messages and track per-queue sequences. State changes are deduplicated and passed to the
 * listeners; state 1 also reports and pulls every channel.
 */
package com.uc.base.net.sync;

import android.content.Context;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alibaba.mbg.upaas.RmbMessageCallback;
import com.uc.base.net.unet.impl.UnetBridge;
import com.uc.base.net.unet.impl.UnetEngineProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sync Manager类
 */
public final class SyncManager implements RmbMessageCallback, UnetBridge.EngineCallback {

	public static final class Holder {
		public static SyncManager INSTANCE = new SyncManager();
	}

	public Context mContext;
	/**
	 * The config provider: server URL, request signing, receipts and engine info.
	 */
	public SyncConfigProvider api;

	/**
	 * Compared with a push's appid and sent in pull requests.
	 */
	public String mAppId;

	public String ds;

	public String dsType;

	public ChannelStore channelStore;
	ChannelSyncer syncer;

	/**
	 * Null until EngineInitTask runs; onEngineInfoChanged and getStateParam return early while it
	 * is null.
	 */
	UnetBridge engine;

	private SyncManager() {
	}

	public static void runOnWorker(Runnable task) {
		// Posts to whichever engine is current at call time.
		UnetEngineProvider.SingletonHolder.INSTANCE.currentEngine().post(task);
	}

	/**
	 * Starts at -1, so the first state received differs from it and is announced unless it is -1
	 * itself.
	 */
	int state = -1;
	/**
	 * A concurrent set, so listeners can be added from any thread while the worker iterates it.
	 */
	final Set<StateListener> listeners = Collections.newSetFromMap(new ConcurrentHashMap<StateListener, Boolean>());
	
	/**
	 * Runs on the worker when called through addMessageReceiver. A duplicate channelId replaces
	 * the earlier entry and its listener.
	 */
	public final void registerChannel(String channelId, SyncDataListener player) {
		final ChannelStore store = channelStore;
		if (TextUtils.isEmpty(channelId)) {
			throw new IllegalArgumentException("param is illegal.");
		}
		final ChannelEntry entry = new ChannelEntry(channelId, player);
		store.channels.put(channelId, entry);
		// Channels are bound together: a channel registered after a bind gets the same user and biz.
		for (ChannelEntry bound : store.channels.values()) {
			if (!TextUtils.isEmpty(bound.userId)) {
				runOnWorker(new ReportChannelsTask(this, bound));
				break;
			}
		}
	}

	/**
	 * Binds the registered channels to the user and biz and reports them, on the engine worker; unless
	 * keepChannel, the channel's queued messages are then pulled.
	 */
	public final void syncChannel(String channelId, String userId, String bizId, boolean keepChannel) {
		runOnWorker(new ReportChannelTask(this, userId, bizId, keepChannel, channelId));
	}
	
	/**
	 * Registers the channel on the engine worker, so it runs after an EngineInitTask posted before.
	 */
	public final void addMessageReceiver(final String channelId, final SyncDataListener listener) {
		runOnWorker(new Runnable() {
			@Override
			public final void run() {
				registerChannel(channelId, listener);
			}
		});
	}

	public final void addListener(StateListener listener) {
		listeners.add(listener);
	}

	@Override
	public final void onReceivedData(String pushId, String pushData) {
		final ChannelStore store = channelStore;
		new StringBuilder("handleReceivedData: ").append(pushData);
		if (TextUtils.isEmpty(pushData)) {
			return;
		}
		try {
			final JSONObject root = new JSONObject(pushData);
			final String msgPushId = root.optString("pushid");
			final String appId = root.optString("appid");
			final String serviceId = root.optString("serviceid");
			final JSONObject msg = root.optJSONObject("msg");
			// A push without a msg object gets msg_type 0, null data and an ack, so it ends with
			// result 4.
			final int msgType = msg != null ? msg.optInt("msg_type") : 0;
			final String data = msg != null ? msg.optString("data") : null;
			final boolean needAck = msg == null || msg.optBoolean("ack", true);
			final String cbInfo = msg != null ? msg.optString("cb_info") : "";

			// 结果码：0 正常，1 重复推送，2 appid不匹配，3 频道未注册，4 数据不完整或无效
			int result;
			// Each later failing check overwrites result. For example, a duplicate push for an
			// unregistered channel is answered with 3, not 1.
			if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(msgPushId) && !TextUtils.isEmpty(serviceId)
					&& !TextUtils.isEmpty(data)) {
				result = 0;
			} else {
				result = 4;
			}
			if (store.handledPushIds.contains(msgPushId)) {
				result = 1;
			}
			// optString returns "" for a missing key, so equals never sees null here.
			if (!appId.equals(Holder.INSTANCE.mAppId)) {
				result = 2;
			}
			final ChannelEntry entry = store.channels.get(serviceId);
			if (entry == null) {
				result = 3;
			}
			// A rejected push is answered either by an ack to the engine or by a receipt through
			// the config provider, never both.
			if (result != 0) {
				if (needAck) {
					UnetBridge.sendAck(pushId, ChannelStore.buildAck(result, msgType, msgPushId, appId, serviceId, cbInfo));
					return;
				}
				Holder.INSTANCE.api.onReceipt(result, msgPushId, appId, serviceId, Holder.INSTANCE.dsType,
						Holder.INSTANCE.ds);
				return;
			}
			// A non-command message is acknowledged with result 0 before its data is posted to the
			// UI thread.
			if (msgType != 1) {
				if (needAck) {
					UnetBridge.sendAck(pushId, ChannelStore.buildAck(result, msgType, msgPushId, appId, serviceId, cbInfo));
				} else {
					Holder.INSTANCE.api.onReceipt(result, msgPushId, appId, serviceId, Holder.INSTANCE.dsType,
							Holder.INSTANCE.ds);
				}
				store.mUIThreadHandler.post(store.new DataDispatchTask(entry, appId, serviceId, msgPushId, data));
				return;
			}

			// 同步命令：cmd 1 触发拉取，cmd 0 直接携带消息
			long seq = -1L;
			int cmd = -1;
			String queueId = "";
			String userId = "";
			// A command for a channel not yet bound to a biz and a user is answered with result 3
			// without parsing the data.
			if (TextUtils.isEmpty(entry.bizId) || TextUtils.isEmpty(entry.userId)) {
				result = 3;
			} else {
				try {
					final JSONObject command = new JSONObject(data);
					cmd = command.getInt("cmd");
					userId = command.getString("user_id");
					// A user mismatch throws, and the catch below answers with result 4.
					if (!TextUtils.equals(userId, entry.userId)) {
						throw new IllegalArgumentException("invalid user_id, expect " + entry.userId + " but " + userId);
					}
					queueId = command.getString("queue_id");
					// seq stays -1 when the queue has no stored sequence, so every inline message
					// counts as new.
					if (entry.queueSeqs.get(queueId) != null) {
						seq = entry.queueSeqs.get(queueId).longValue();
					}
					if (cmd == 1) {
						store.pullChannel(serviceId, queueId);
					} else if (cmd == 0) {
						final JSONArray msgs = command.getJSONArray("msgs");
						// Example: stored seq 5 and messages 4, 6, 8. Message 4 is skipped, 6 and
						// 8 are dispatched, and 8 is stored. A message equal to the stored seq is
						// skipped, and empty content still advances seq.
						final long lastSeq = seq;
						boolean updated = false;
						for (int i = 0; i < msgs.length(); i++) {
							final JSONObject item = msgs.getJSONObject(i);
							final long itemSeq = Long.parseLong(item.getString("seq"));
							if (itemSeq <= lastSeq) {
								continue;
							}
							if (itemSeq > seq) {
								seq = itemSeq;
								updated = true;
							}
							final String content = item.getString("content");
							if (!TextUtils.isEmpty(content)) {
								store.mUIThreadHandler.post(store.new MessageDispatchTask(appId, serviceId, msgPushId,
										content, itemSeq, entry));
							}
						}
						if (updated) {
							entry.updateQueueSeq(queueId, seq);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					result = 4;
				}
			}
			// Commands are acked whatever the ack flag says, carrying the command's queue, its
			// user and the final seq, which is -1 when none was known.
			UnetBridge.sendAck(pushId, ChannelStore.buildAck(result, cmd, msgPushId, appId,
					entry.bizId == null ? "" : entry.bizId, serviceId, queueId, userId, seq, cbInfo));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onEngineInfoChanged() {
		if (engine == null) {
			return;
		}
		api.onVidFetched(engine.getEngineInfo());
	}

	@Override
	public final void onStateChanged(final int state) {
		runOnWorker(new Runnable() {
			@Override
			public final void run() {
				if (SyncManager.this.state == state) {
					return;
				}

				SyncManager.this.state = state;
				for (StateListener listener : listeners) {
					listener.onStateChanged(state);
				}
				if (state == 1) {
					syncer.syncChannels(channelStore.channels.values(), null, null);
					final ChannelStore store = channelStore;
					for (ChannelEntry entry : store.channels.values()) {
						store.pullChannel(entry.channelId, null);
					}
				}
				final HashMap<String, String> argMap = new HashMap<String, String>();
				argMap.put("upaas_state", String.valueOf(state));
				final NetworkInfo info = SyncReporter.getActiveNetworkInfo();
				if (info != null) {
					argMap.put("curr_net_type", String.valueOf(info.getType()));
					argMap.put("curr_net_state", info.isConnected() ? "1" : "0");
				}
			}
		});
	}

	/**
	 * Splits the bridge state string on ';' and, for the first entry containing key, parses the
	 * text after "key:". For example, key "state" on "state:2;x:5" returns 2. It returns -1 if the
	 * engine is unbound, no entry matches, or parsing fails.
	 */
	public final int getStateParam(String key) {
		if (engine == null) {
			return -1;
		}
		try {
			String state = UnetBridge.getStateString();
			String[] entries = state.split(";");
			for (String entry : entries) {
				if (entry.contains(key)) {
					return Integer.parseInt(entry.substring((key + ":").length()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
}
