/*
 * Lazily created singleton holding SDK-wide values read by other classes: the debug switch and an
 * optional custom stat hook.
 */
package com.uc.channelsdk.base.export;

/**
 * Process-wide switches of the channel SDK.
 */
public final class ChannelGlobalSetting {

    private boolean debug;

    /**
     * Null by default.
     */
    private IChannelStat customStat;

    private ChannelGlobalSetting() {
    }

    public static ChannelGlobalSetting getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * True selects the pre-release server (requests get "?_pre=1"); false unless set.
     */
    public final boolean isDebug() {
        return debug;
    }

    /**
     * The host's stat hook, or null when none is set.
     */
    public final IChannelStat getCustomStat() {
        return customStat;
    }

    /**
     * Loaded on the first getInstance call, which gives one instance without locking.
     */
    static final class Holder {
        static final ChannelGlobalSetting INSTANCE = new ChannelGlobalSetting();
    }
}
