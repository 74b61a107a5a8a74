/*
 * Holds one SDK configuration object and a string map of host package details that callers read
 * and update by key; the config stays null until initSDKConfig runs.
 */
package com.uc.channelsdk.base.business;

import com.uc.channelsdk.base.export.SDKConfig;
import com.uc.channelsdk.base.util.StringUtils;

import java.util.HashMap;

public class AbsSDKContextManager<T extends SDKConfig> {

    private T config;

    protected final HashMap<String, String> hostPackageInfo = new HashMap<>();

    /**
     * 初始化引用
     *
     * @param config 配置
     */
    public void initSDKConfig(T config) {
        this.config = config;
    }

    public T getConfig() {
        return config;
    }

    public String getHostPackageInfo(String key) {
        if (StringUtils.isEmpty(key)) {
            return null;
        }
        return hostPackageInfo.get(key);
    }

    public void updateHostPackageInfo(String key, String value) {
        if (StringUtils.isEmpty(key)) {
            return;
        }
        hostPackageInfo.put(key, value);
    }

    /**
     * Returns the live map, not a copy, so changes made through it show up in later lookups.
     */
    public HashMap<String, String> getHostPackageInfoMap() {
        return hostPackageInfo;
    }

    /**
     * Returns the config's app key, or an empty string before initSDKConfig has been called.
     */
    public String getAppId() {
        if (config != null) {
            return config.getAppKey();
        }
        return "";
    }
}
