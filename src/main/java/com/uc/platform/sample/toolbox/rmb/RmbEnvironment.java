package com.uc.platform.sample.toolbox.rmb;

import com.uc.platform.sample.base.endpoints.NetworkEnv;

public final class RmbEnvironment {

    /**
     * Both URLs end in "/", which Retrofit's baseUrl requires.
     */
    public static String getBaseUrl() {
        if (NetworkEnv.useTestEnv) {
            return "http://push-test.example/";
        } else {
            return "https://push.example/";
        }
    }
}
