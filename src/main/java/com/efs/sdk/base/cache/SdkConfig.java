/*
 * Holds the SDK's startup settings as mutable public fields with defaults. Extras are merged
 * copy-on-write, the log switch is read once from SwitchUtil and cached, and callbacks are grouped
 * per message id.
 */
package com.efs.sdk.base.cache;

import android.content.Context;
import android.os.Message;
import android.util.Pair;
import android.webkit.ValueCallback;

import com.efs.sdk.base.core.util.SwitchUtil;
import com.efs.sdk.base.upload.strategy.UploadStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SDK初始化配置
 */
public final class SdkConfig {

    public Context context;

    /**
     * 业务appid
     */
    public String appId;

    /**
     * 业务version
     */
    public String appVersion;

    /**
     * 发布渠道
     */
    public String channel;

    /**
     * 是否启用上传
     */
    public boolean enableUpload = true;

    /**
     * 是否启用网络
     */
    public boolean enableNetwork = true;

    /**
     * 设置是否是调试模式；默认false
     */
    public boolean debugMode = false;

    /**
     * 日志开关的缓存值，首次读取时初始化
     */
    private Boolean logEnabledCache = null;

    /**
     * 是否启用性能日志
     */
    public boolean enableTrace = false;

    /**
     * 是否启用Crash监控服务
     */
    public boolean enableCrash = false;

    /**
     * 网络连接超时时间, 单位毫秒，默认5s
     */
    public long connectTimeout = 5 * 1000;

    /**
     * 网络发送超时时间, 单位毫秒，默认10s
     */
    public long sendTimeout = 10 * 1000;

    /**
     * 网络上传超时时间, 单位毫秒，默认10s
     */
    public long uploadTimeout = 10 * 1000;

    /**
     * 日志上传策略
     */
    public UploadStrategy strategy;

    /**
     * extra数据
     */
    private Map<String, String> extras = new HashMap<>(5);

    /**
     * callback数据，按消息id分组
     */
    public ConcurrentHashMap<Integer, List<ValueCallback<Pair<Message, Message>>>> callbacks = new ConcurrentHashMap<>();

    public List<Object> pendingTasks = new ArrayList<>(5);

    /**
     * Null or empty input is ignored. Incoming keys override existing ones: {a=1} merged with
     * {a=2,b=3} gives {a=2,b=3}. Building a new map and swapping the reference leaves maps already
     * returned by getExtras unchanged.
     */
    public final void putExtras(Map<String, String> extras) {
        if (extras == null || extras.size() <= 0) {
            return;
        }
        // 复制后整体替换引用，不直接修改原Map
        Map<String, String> merged = new HashMap<>(this.extras);
        merged.putAll(extras);
        this.extras = merged;
    }

    public final Map<String, String> getExtras() {
        if (extras == null) {
            return Collections.emptyMap();
        } else {
            // Returns the internal map itself, not a copy.
            return extras;
        }
    }

    public final boolean isLogEnabled() {
        // The "logs" switch is fetched only on the first call, so later changes to it are not
        // seen; debugMode is read on every call, so a false cache with debugMode true gives true.
        if (logEnabledCache == null) {
            logEnabledCache = SwitchUtil.isEnabled(SwitchUtil.getConfig("logs"));
        }
        return logEnabledCache || debugMode;
    }

    public final List<ValueCallback<Pair<Message, Message>>> getCallbacks(int msgId) {
        if (callbacks.containsKey(msgId) && callbacks.get(msgId) != null) {
            return callbacks.get(msgId);
        }
        // An absent id yields an immutable empty list that callers must not add to; a present id
        // returns the stored list itself.
        return Collections.emptyList();
    }
}
