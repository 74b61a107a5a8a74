/*
 * Boot task that builds the uploader's MusConfig from the application, the uploader callbacks and
 * the environment tag, then stores it in MusUploaderHolder on the first run only.
 */
package com.uc.platform.sample.base.booter.task;

import android.app.Application;

import com.uc.musuploader.MusConfig;
import com.uc.musuploader.MusUploaderHolder;
import com.uc.platform.sample.base.AppConfig;
import com.uc.platform.sample.base.booter.BootTask;
import com.uc.platform.sample.base.uploader.UploaderCallbacks;

public final class OSSInitTask extends BootTask {
    public OSSInitTask(int taskId) {
        super(taskId, "OSSInitTask");
    }

    @Override
    public void run() {
        Application application = getApplication();
        MusConfig config = new MusConfig();
        config.mContext = application;
        config.authProvider = new UploaderCallbacks.AccountCallbacks();
        config.crypto = new UploaderCallbacks.EncryptionCallbacks();
        config.encoder = new UploaderCallbacks.UcParamCallbacks();
        // The daily flag is on only when the environment tag equals test exactly.
        config.useDaily = "test".equals(AppConfig.defaultEnvTag);
        String baseUrl = System.getProperty(MusConfig.SERVER_URL_PROPERTY);
        if (baseUrl != null) {
            // A server URL given as a system property gets a trailing slash appended if it lacks
            // one. Without the property, the config's own default is kept.
            config.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        }
        // Only the first run stores a config. Later runs build one and drop it, leaving the
        // earlier config in place.
        if (!MusUploaderHolder.mInited) {
            MusUploaderHolder.mInited = true;
            MusUploaderHolder.config = config;
        }
    }
}
