/*
 * Environment endpoints for uPaaS: the NetworkEnv.useTestEnv flag picks between daily and
 * production values.
 */
package com.uc.platform.sample.base.endpoints;

/**
 * Every getter except getCountry checks useTestEnv on each call; test URLs use http, production
 * URLs use https.
 */
public final class UpaasEndpoints implements EnvEndpoints {
    @Override
    public final String getApiBaseUrl() {
        // The flag is read on every call, so flipping it changes later results without a new
        // instance.
        if (NetworkEnv.useTestEnv) {
            return "http://api-daily.example/dc";
        }

        return "https://api.example/dc";
    }

    @Override
    public final String getServerIps() {
        if (NetworkEnv.useTestEnv) {
            // The test value is a single address with no comma.
            return "100.82.15.74";
        }

        // Two addresses joined by a comma, in the list format getServerIps promises.
        return "203.0.113.10,203.0.113.20";
    }

    @Override
    public final String getWhitelistUrl() {
        if (NetworkEnv.useTestEnv) {
            return "http://api-daily.example/wl";
        }

        return "https://api.example/wl";
    }

    @Override
    public final String getCountry() {
        // Same country in both environments.
        return "CN";
    }
}
