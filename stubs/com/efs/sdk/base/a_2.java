/* Stand-in for the efs monitor SDK (com.efs.sdk.base), which can't be had here and is called under
 * its obfuscated names: the monitor built by MonitorSdk. Names kept as the code calls them. */
package com.efs.sdk.base;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.efs.sdk.base.cache.AttributeMap;
import com.efs.sdk.base.cache.NetworkStatus;
import com.efs.sdk.base.cache.SdkConfig;
import com.efs.sdk.base.core.global.SdkGlobals;

import java.util.Collections;
import java.util.Map;

/**
 * The monitor: its settings (SdkConfig: context, app id, switches, the user id among the extras) and the provider of
 * the common parameters sent with each upload. The last one built is the one uploads report under.
 */
public final class a_2 {

    static volatile a_2 current;

    final SdkConfig config;
    final a_3.a_4 paramsProvider;

    a_2(a_3 builder) {
        config = builder.config;
        paramsProvider = builder.paramsProvider;
    }

    /**
     * The monitor last built, or null.
     */
    public static a_2 current() {
        return current;
    }

    public final String appId() {
        return config.appId;
    }

    public final String uid() {
        return config.getExtras().get("uid");
    }

    /** The settings this monitor was built with. */
    public final SdkConfig config() {
        return config;
    }

    /**
     * The provider's common parameters, or null without a provider.
     */
    public final Map<String, String> commonParams() {
        return paramsProvider == null ? null : paramsProvider.my();
    }

    /**
     * Builder of the monitor.
     */
    public static final class a_3 {
        final SdkConfig config = new SdkConfig();
        a_4 paramsProvider;

        public a_3(Application application, String appId, String appSecret) {
            config.context = application;
            config.appId = appId;
        }

        /** Sets the user id uploads are reported under. */
        public final a_3 cp(String uid) {
            config.putExtras(Collections.singletonMap("uid", uid));
            return this;
        }

        /** Debug mode (logs on whatever the switch says). */
        public final a_3 ai(boolean value) {
            config.debugMode = value;
            return this;
        }

        /** Crash monitoring, which this stand-in keeps but does not run. */
        public final a_3 aj(boolean value) {
            config.enableCrash = value;
            return this;
        }

        /** Sets the provider of the common parameters. */
        public final a_3 a(a_4 provider) {
            this.paramsProvider = provider;
            return this;
        }

        /**
         * Builds the monitor and makes it the current one; its context becomes the SDK's, and the
         * network type of this moment ("net") its attribute.
         */
        public final a_2 mx() {
            SdkGlobals.instance.context = config.context;
            AttributeMap stats = new AttributeMap();
            ConnectivityManager cm =
                    (ConnectivityManager) config.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                int type = info.getType();
                stats.put("net", type == ConnectivityManager.TYPE_WIFI ? "wifi"
                        : type == ConnectivityManager.TYPE_MOBILE ? "mobile" : "other");
            }
            NetworkStatus.InstanceHolder.INSTANCE.stats = stats;
            a_2 monitor = new a_2(this);
            current = monitor;
            return monitor;
        }

        /**
         * Gives the common parameters sent with each upload.
         */
        public interface a_4 {
            Map<String, String> my();
        }
    }
}
