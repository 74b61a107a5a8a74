/*
 * Collects startup facts into a string map and sends them as one custom tracking hit. The facts
 * cover cold or hot start, install state, first run of the day, device and location data, and
 * launch sources. They also include login info, five runtime permission states and notification
 * status. The first-of-day flag depends on a day number stored in SharedPrefsUtils and updated
 * here, so report updates that state as a side effect.
 */
package com.uc.platform.sample;

import android.Manifest;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.uc.account.sdk.AccountManager;
import com.uc.account.sdk.data.AccountInfo;
import com.uc.platform.framework.base.app.AppGlobals;
import com.uc.platform.framework.util.SharedPrefsUtils;
import com.uc.platform.sample.base.booter.BootType;
import com.uc.platform.sample.base.install.InstallState;
import com.uc.platform.sample.base.permission.PermissionManager;
import com.uc.platform.sample.base.ut.viewtracker.UtTracker;
import com.uc.platform.sample.location.LocationHelper;
import com.uc.push.util.PushUtils;
import com.uc.util.base.device.DeviceUtils;
import com.uc.util.base.device.MemoryUtils;

import java.util.HashMap;
import java.util.Map;

public final class StartupReporter {

    /**
     * linkSrc and referrerSrc are stored unchanged under "srce" and "third_src".
     */
    public static void report(BootType bootType, String linkSrc, String referrerSrc) {
        Map<String, String> map = new HashMap<>();
        map.put("start_type", bootType.isColdBoot() ? "cold_start" : "hot_start");
        String runType = "normal";
        if (InstallState.isNewInstall()) {
            runType = "new_install_first";
        } else if (InstallState.isUpgradeInstall()) {
            runType = "upgrade_install_first";
        }
        map.put("run_type", runType);

        // 以 UTC+8 计算的天数
        long currentDay = (System.currentTimeMillis() + 28800000) / 86400000;
        long oldDay = SharedPrefsUtils.getLong("9664302A405DA1820E68DD54BE1E9868", "90E7A89F53D0780CCB5D3E7B995BA77B", 0);
        // The default stored value is 0, so any day other than day 0 counts as first. Only the
        // first report on each new day sees true, because the new day is written immediately.
        boolean isFirstDay = oldDay != currentDay;
        if (isFirstDay) {
            SharedPrefsUtils.putLong("9664302A405DA1820E68DD54BE1E9868", "90E7A89F53D0780CCB5D3E7B995BA77B", currentDay, false);
        }
        map.put("is_first", isFirstDay ? "1" : "0");

        String androidId = DeviceUtils.getAndroidId();
        map.put("android_id", androidId);

        AMapLocation aMapLocation = LocationHelper.Holder.INSTANCE.locationClient.getLastKnownLocation();
        // Latitude and longitude are added only when a last known location exists; otherwise those
        // keys are absent.
        if (aMapLocation != null) {
            map.put("lat", String.valueOf(aMapLocation.getLatitude()));
            map.put("lon", String.valueOf(aMapLocation.getLongitude()));
        }

        map.put("srce", linkSrc);
        map.put("third_src", referrerSrc);
        map.put("ram", String.valueOf(MemoryUtils.getRamSize()));

        boolean isLogin = AccountManager.isLogin();

        String uid = "";
        String loginType = "";

        // uid and loginType stay empty strings when the user is not logged in or no account info
        // is returned.
        if (isLogin) {
            AccountInfo accountInfo = AccountManager.getAccountInfo();
            if (accountInfo != null) {
                loginType = accountInfo.getThirdpartyPlatform().getThirdpartyName();
                uid = accountInfo.getUid();
            }
        }
        map.put("uid", uid);
        map.put("loginType", loginType);

        int storageState = PermissionManager.getInstance().checkPermissionState(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only state 1 counts as granted. Any other value is reported as "0", and the same check
        // applies to each permission below.
        boolean storagePermission = (1 == storageState);
        map.put("storage_permission", storagePermission ? "1" : "0");

        int readPhoneState = PermissionManager.getInstance().checkPermissionState(Manifest.permission.READ_PHONE_STATE);
        boolean readPhonePermission = (1 == readPhoneState);
        map.put("device_info_permission", readPhonePermission ? "1" : "0");

        int cameraState = PermissionManager.getInstance().checkPermissionState(Manifest.permission.CAMERA);
        boolean cameraPermission = (1 == cameraState);
        map.put("camera_permission", cameraPermission ? "1" : "0");

        int microphoneState = PermissionManager.getInstance().checkPermissionState(Manifest.permission.RECORD_AUDIO);
        boolean microphonePermission = (1 == microphoneState);
        map.put("mic_permission", microphonePermission ? "1" : "0");

        int accessLocationState = PermissionManager.getInstance().checkPermissionState(Manifest.permission.ACCESS_FINE_LOCATION);
        boolean accessLocationPermission = (1 == accessLocationState);
        map.put("gps_info_permission", accessLocationPermission ? "1" : "0");

        Context context = AppGlobals.ApplicationHolder.INSTANCE.mContext;
        // Notification status comes from the push helper rather than PermissionManager.
        boolean havePushPermission = PushUtils.isNotificationEnabled(context);
        map.put("push_permission", havePushPermission ? "1" : "0");

        map.put("_priority", "9");
        UtTracker.sendCustomHit("", 1012, "", "", "", map);
    }
}
