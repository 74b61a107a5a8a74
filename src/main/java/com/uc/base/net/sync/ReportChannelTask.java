/*
 * SyncManager.syncChannel posts this task to the engine worker. It reports every registered
 * channel to ChannelSyncer under the given user and biz. When keepChannel is false, it then pulls
 * the named channel with a null queue id.
 */
package com.uc.base.net.sync;

/** 同步所有频道，未保留时再拉取指定频道。 */
public final class ReportChannelTask implements Runnable {
    final SyncManager manager;
    final String userId;
	final String bizId;
	final boolean keepChannel;
	final String channelId;
	
	public ReportChannelTask(SyncManager manager, String userId, String bizId, boolean keepChannel, String channelId) {
        this.manager = manager;
        this.userId = userId;
        this.bizId = bizId;
        this.keepChannel = keepChannel;
        this.channelId = channelId;
    }

    @Override
    public final void run() {
    	manager.syncer.syncChannels(manager.channelStore.channels.values(), userId, bizId);
        if (!keepChannel) {
            manager.channelStore.pullChannel(channelId, null);
        }
    }
}
