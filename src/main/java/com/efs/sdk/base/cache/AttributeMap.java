/*
 * Stores global attributes such as network state in a concurrent map; snapshot returns a detached
 * HashMap copy stamped with the current time in seconds.
 */
package com.efs.sdk.base.cache;

import com.efs.sdk.base.core.clock.TimeUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 全局属性，例如：网络状况
 */
public final class AttributeMap {

    /**
     * 数据存储
     */
    public Map<String, Object> attributes = new ConcurrentHashMap<>();

    public final Map<String, Object> snapshot() {
        // 拷贝一份返回
        Map<String, Object> newAttributes = new HashMap<>(attributes);
        // 附加当前时间戳，单位秒
        newAttributes.put("ctime", TimeUtil.getCurrentTimeMillis() / 1000);
        // The clock is read again here, so ctime and w_tm can differ by one second.
        newAttributes.put("w_tm", TimeUtil.getCurrentTimeMillis() / 1000);
        return newAttributes;
    }

    public final void put(String key, Object value) {
        attributes.put(key, value);
    }
}
