/*
 * Builds a monitoring client from the application and exposes a lazily built map of app version
 * and build fields. init creates the client only while monitor is null. The callback it registers
 * returns getCommonParams, so the map is filled from PlatformInnerAPI.apkInfo() on first use and
 * the same map is returned afterwards.
 */
package com.uc.platform.sample.base.monitor;

import android.app.Application;

import com.uc.platform.base.PlatformInnerAPI;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

public class MonitorSdk {
    public static com.efs.sdk.base.a_2 monitor;

    private static volatile Map<String, String> commonParams;

    public static void init(Application application) {
        // Any Exception thrown while building is swallowed, leaving monitor null so that a later
        // init call tries again.
        try {
            if (monitor == null) {
                synchronized (MonitorSdk.class) {
                    monitor = new com.efs.sdk.base.a_2.a_3(application, "YOUR_APP_ID", "YOUR_APP_SECRET")
                            .cp(UTDevice.getUtdid(application))
                            .ai(false)
                            .aj(false)
                            .a(new com.efs.sdk.base.a_2.a_3.a_4() {
                                @Override
                                public Map<String, String> my() {
                                    return getCommonParams();
                                }
                            })
                            .mx();
                }
            }
        } catch (Exception e) {
            //ignore
        }
    }

    public static Map<String, String> getCommonParams() {
        // Double-checked locking: the volatile field lets the unlocked read see a finished map,
        // and the second check inside the lock stops two threads from building it twice.
        if (commonParams == null) {
            synchronized (MonitorSdk.class) {
                if (commonParams == null) {
                    // Filled before it is published, so no caller sees a partly built map.
                    Map<String, String> params = new HashMap<>();

                    // 产品版本
                    String bver = PlatformInnerAPI.apkInfo().getAppVersionName();
                    params.put("bver", bver);
                    // 子版本
                    String bsver = PlatformInnerAPI.apkInfo().getAppSubversion();
                    params.put("bsver", bsver);
                    // product
                    String product = PlatformInnerAPI.apkInfo().getAppPrd();
                    params.put("product", product);
                    // build顺序号
                    String bserial = PlatformInnerAPI.apkInfo().getAppBuildSequence();
                    params.put("bserial", bserial);
                    commonParams = params;
                }
            }
        }
        return commonParams;
    }

}
