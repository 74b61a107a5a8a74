/*
 * Service module whose init points the shared ulog config at the app's files folder, uploader and
 * upload listener, then installs the platform log implementation.
 */
package com.uc.platform.sample.base.ulog;

import android.app.Application;

import com.logging.core.LogConfig;
import com.logging.core.LogManager;
import com.uc.platform.base.log.PlatformLog;
import com.uc.platform.service.module.ServiceModule;

import java.io.File;

/**
 * The log service, set up once boot has finished: platform logs go to ulog, whose files are kept
 * in the app's "ulog" folder, uploaded by FileUploader and reported to FileUploadTracker.
 */
public final class LogServiceModule implements ServiceModule {
    private final Application mApplication;

    public LogServiceModule(Application application) {
        mApplication = application;
    }

    @Override
    public final void init() {
        // This is the LogManager singleton's config, so these writes affect every ulog user.
        LogConfig config = LogManager.getInstance().config;
        config.logDir = new File(mApplication.getFilesDir(), "ulog");
        config.uploader = new FileUploader();
        config.uploadListener = FileUploadTracker.listener;
        // The platform implementation is installed last, after all the config fields are set.
        PlatformLog.setLogImp(new PlatformLogImpl());
    }
}
