/* Stand-in for the efs monitor SDK (com.efs.sdk.base), which can't be had here and is called under
 * its obfuscated names: the monitor built by MonitorSdk. Names kept as the code calls them. */
package com.efs.sdk.base;

import android.app.Application;

import java.util.Map;

/**
 * The monitor: app id, user id and the provider of the common parameters sent with each upload. The last one built is the one uploads report under.
 */
public final class a_2 {

    static volatile a_2 current;

    final String appId;
    final String uid;
    final a_3.a_4 paramsProvider;

    a_2(a_3 builder) {
        appId = builder.appId;
        uid = builder.uid;
        paramsProvider = builder.paramsProvider;
    }

    /**
     * The monitor last built, or null.
     */
    public static a_2 current() {
        return current;
    }

    public final String appId() {
        return appId;
    }

    public final String uid() {
        return uid;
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
        final String appId;
        String uid;
        a_4 paramsProvider;

        public a_3(Application application, String appId, String appSecret) {
            this.appId = appId;
        }

        /** Sets the user id uploads are reported under. */
        public final a_3 cp(String uid) {
            this.uid = uid;
            return this;
        }

        /** Switches not used by this stand-in. */
        public final a_3 ai(boolean value) {
            return this;
        }

        public final a_3 aj(boolean value) {
            return this;
        }

        /** Sets the provider of the common parameters. */
        public final a_3 a(a_4 provider) {
            this.paramsProvider = provider;
            return this;
        }

        /** Builds the monitor and makes it the current one. */
        public final a_2 mx() {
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
