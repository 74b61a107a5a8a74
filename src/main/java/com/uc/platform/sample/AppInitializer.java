/*
 * Static SDK set-up steps, each taking the Application. initCms builds a CMS config from the
 * CmsManager environment and this device's utdid, hands it to the CMS service and asks for every
 * config. initAccount has no work to do.
 */
package com.uc.platform.sample;

import android.app.Application;

import com.uc.platform.sample.base.d.CmsManager;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.config.CMSConfig;
import com.ut.device.UTDevice;

/**
 * SDK set-up run by the boot tasks.
 */
public final class AppInitializer {

    /**
     * Gives the CMS service the profile of this device (the environment CmsManager keeps and the
     * utdid), then fetches every config on the service's own thread.
     */
    public static void initCms(Application application) {
        CMSConfig config = new CMSConfig.Builder()
                .setEnv(CmsManager.Holder.INSTANCE.getEnv())
                .setUtdid(UTDevice.getUtdid(application))
                .build();
        CMSService.getInstance().setMockCMSConfig(config);
        CMSService.getInstance().forceCheckUpdateAll(null);
    }

    /**
     * The account SDK stand-in keeps its session in memory and has no set-up step, so nothing is
     * done here.
     */
    public static void initAccount(Application application) {
    }
}
