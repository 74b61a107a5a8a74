/*
 * Records the application and identity values passed to init and carries a chained Settings
 * builder for endpoint configuration. The fields are package-visible so engine classes read them
 * directly. init only stores the values, so calling it again overwrites them.
 */
package com.uc.base.net.unet.impl;

import android.app.Application;

/**
 * uPaaS set-up of the engine: the app and device identity given to init, and the endpoint
 * settings.
 */
public final class UNetCore {
    /**
     * Created together with the core, so settings can be configured before or after init.
     */
    public final Settings settings = new Settings();
    Application application;
    String appId;
    String id;
    String idType;
    String appKey;
    String extra;

    /**
     * Stores references only; no argument is checked, so null values are kept as given.
     */
    public final void init(Application application, String appId, String id, String idType, String appKey,
                           String extra) {
        this.application = application;
        this.appId = appId;
        this.id = id;
        this.idType = idType;
        this.appKey = appKey;
        this.extra = extra;
    }

    /** Endpoint settings; the setters chain. */
    public static final class Settings {
        String country;
        boolean enabled;
        String endpoint;
        String backupEndpoint;
        public String extraEndpoint;
        boolean ready;

        public final Settings setCountry(String country) {
            this.country = country;
            return this;
        }

        public final Settings setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public final Settings setEndpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public final Settings setBackupEndpoint(String backupEndpoint) {
            this.backupEndpoint = backupEndpoint;
            return this;
        }

        public final Settings setReady(boolean ready) {
            this.ready = ready;
            return this;
        }
    }
}
