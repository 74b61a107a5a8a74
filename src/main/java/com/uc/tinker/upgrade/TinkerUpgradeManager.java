package com.uc.tinker.upgrade;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.tinker.lib.e.a_2;
import com.tencent.tinker.lib.e.d_2;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.uc.tinker.upgrade.laboratory.LaboratoryManager;

/**
 * Tinker patch upgrades of the app. Versions ("dv"): base = the installed APK's versionName, deploy = the version
 * running now, upgraded = a patch received but not loaded yet.
 */
public final class TinkerUpgradeManager {
    public static final String TAG = "Tinker.TinkerUpgradeManager";

    public DefaultApplicationLike mApplicationLike;
    private UpgradeManager.DeviceInfoProvider deviceInfoProvider;

    private TinkerUpgradeManager() {
    }

    public static TinkerUpgradeManager getInstance() {
        return Holder.INSTANCE;
    }

    /** Sets the application delegate and the provider of the device ids; called once at start. */
    public final void init(DefaultApplicationLike applicationLike, UpgradeManager.DeviceInfoProvider provider) {
        this.mApplicationLike = applicationLike;
        this.deviceInfoProvider = provider;
    }

    /** The installed APK's versionName. */
    public final String getBaseDv() {
        try {
            return mApplicationLike.getApplication().getPackageManager()
                    .getPackageInfo(mApplicationLike.getApplication().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The version running now: the base version, as Tinker loads no patch in this build. */
    public final String getDeployDv() {
        return getBaseDv();
    }

    /** The version of a patch received and waiting for a restart: null, as Tinker receives no patch in this build. */
    public final String getUpgradedDv() {
        return null;
    }

    /** The folder of the loaded patch's native libraries for abi; null when no patch is loaded. */
    public final String getDeploySoPath(String abi) {
        d_2 loadResult = a_2.cn(mApplicationLike.getApplication()).bdA;
        return loadResult == null ? null : loadResult.bdM + "/" + abi;
    }

    /**
     * Asks for a patch at the upgrade address saved in the laboratory settings. Tinker isn't served in this build, so
     * no patch is received or applied; the request is logged.
     */
    public final void upgrade() {
        String url = LaboratoryManager.getInstance().getUrl();
        if (TextUtils.isEmpty(url)) {
            com.tencent.tinker.lib.f.a_2.i(TAG, "upgrade: no upgrade url saved");
            return;
        }
        com.tencent.tinker.lib.f.a_2.i(TAG, "upgrade from %s (utdid %s, bid %s): no patch applied",
                url, deviceInfoProvider.getUtdid(), deviceInfoProvider.getBid());
    }

    private static final class Holder {
        static final TinkerUpgradeManager INSTANCE = new TinkerUpgradeManager();
    }
}
