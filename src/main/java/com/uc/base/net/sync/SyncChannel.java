/*
 * A public holder for a channel's app id, channel id, biz, user and last sequence. enabled starts
 * false and lastSeq starts 0.
 */
package com.uc.base.net.sync;

public final class SyncChannel {
    public boolean enabled = false;

    public String mAppId;
    public String mChannelId;
    public String bizId;
    public String userId;
    public long lastSeq;

    public SyncChannel() {
    }

    public SyncChannel(String appId, String subCid, String bizId, String userId) {
        mAppId = appId;
        mChannelId = subCid;
        this.bizId = bizId;
        this.userId = userId;
    }
}
