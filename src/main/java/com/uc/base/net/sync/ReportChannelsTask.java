/*
 * SyncManager.registerChannel posts this task. It reports all registered channels under the user
 * and biz of an already bound entry, so a newly registered channel joins that binding.
 */
package com.uc.base.net.sync;

/** 用指定频道的用户和业务同步所有频道。 */
public final class ReportChannelsTask implements Runnable {
    final SyncManager manager;
    final ChannelEntry entry;

    public ReportChannelsTask(SyncManager manager, ChannelEntry entry) {
        this.manager = manager;
        this.entry = entry;
    }

    @Override
    public final void run() {
        // The entry's user and biz are read when the task runs, not when it is posted.
        String userId = entry.userId;
        String bizId = entry.bizId;
        manager.syncer.syncChannels(manager.channelStore.channels.values(), userId, bizId);
    }
}
