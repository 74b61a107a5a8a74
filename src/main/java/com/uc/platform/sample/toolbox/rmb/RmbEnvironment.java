package com.uc.platform.sample.toolbox.rmb;

import com.uc.platform.sample.base.endpoints.NetworkEnv;

public final class RmbEnvironment {
    /** System property naming the push API server (a base URL ending in "/"); unset, the built-in URLs are used. */
    public static final String SERVER_URL_PROPERTY = "rmb.server.url";

    /**
     * Both URLs end in "/", which Retrofit's baseUrl requires.
     */
    public static String getBaseUrl() {
        String url = System.getProperty(SERVER_URL_PROPERTY);
        if (url != null) {
            return url.endsWith("/") ? url : url + "/";
        }
        if (NetworkEnv.useTestEnv) {
            return "http://push-test.example/";
        } else {
            return "https://push.example/";
        }
    }
}
