/* Stand-in for the efs monitor SDK (com.efs.sdk.base), which can't be had here and is called under
 * its obfuscated names: the monitor built by MonitorSdk. Names kept as the code calls them. */
package com.efs.sdk.base;

import android.app.Application;

import java.util.Map;

/**
 * The monitor: app id and secret, user id, two switches and the provider of the common parameters
 * sent with each upload. The last one built is the one uploads report under.
 */
public final class a_2 {

    static volatile a_2 current;

    final Application application;
    final String appId;
    final String appSecret;
    final String uid;
    final boolean flag1;
    final boolean flag2;
    final a_3.a_4 paramsProvider;

    a_2(a_3 builder) {
        application = builder.application;
        appId = builder.appId;
        appSecret = builder.appSecret;
        uid = builder.uid;
        flag1 = builder.flag1;
        flag2 = builder.flag2;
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
        final Application application;
        final String appId;
        final String appSecret;
        String uid;
        boolean flag1;
        boolean flag2;
        a_4 paramsProvider;

        public a_3(Application application, String appId, String appSecret) {
            this.application = application;
            this.appId = appId;
            this.appSecret = appSecret;
        }

        /** Sets the user id uploads are reported under. */
        public final a_3 cp(String uid) {
            this.uid = uid;
            return this;
        }

        public final a_3 ai(boolean value) {
            this.flag1 = value;
            return this;
        }

        public final a_3 aj(boolean value) {
            this.flag2 = value;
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
