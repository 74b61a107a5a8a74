/* Stand-in for the ACCS push SDK (com.taobao.accs), which can't be had here: a plain stand-in that binds in process. */
package com.taobao.accs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Settings of one ACCS client, looked up by tag once built. */
public final class AccsClientConfig {
    static final Map<String, AccsClientConfig> configs = new ConcurrentHashMap<>();
    String tag;
    String appKey;

    public final String getAppKey() {
        return appKey;
    }

    /** The config built for tag, or null. */
    public static AccsClientConfig getConfigByTag(String tag) {
        return configs.get(tag);
    }

    public static final class Builder {
        private final AccsClientConfig config = new AccsClientConfig();

        public final Builder setTag(String tag) {
            config.tag = tag;
            return this;
        }

        public final Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        /** Channel settings below are not used by this stand-in. */
        public final Builder setAutoCode(String autoCode) {
            return this;
        }

        public final Builder setChannelHost(String host) {
            return this;
        }

        public final Builder setInappHost(String host) {
            return this;
        }

        public final Builder setChannelPubKey(int key) {
            return this;
        }

        public final Builder setInappPubKey(int key) {
            return this;
        }

        /** Builds the config and makes it findable by its tag. */
        public final AccsClientConfig build() {
            configs.put(config.tag, config);
            return config;
        }
    }
}
