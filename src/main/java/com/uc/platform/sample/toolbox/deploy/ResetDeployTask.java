/*
 * Checks whether a deployed armeabi-v7a copy of libnative-lib.so exists, then passes
 * lib/armeabi-v7a and native-lib to a Tinker library call when the load flags allow native
 * libraries. Throwables from the second step are caught and dropped, so the run always returns
 * normally if the first step succeeds.
 */
package com.uc.platform.sample.toolbox.deploy;

import android.text.TextUtils;

import com.tencent.tinker.lib.e.a_2;
import com.tencent.tinker.lib.e.d_2;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;
import com.uc.tinker.upgrade.TinkerUpgradeManager;

import java.io.File;

public final class ResetDeployTask implements Runnable {

    final DeployTestFragment.BidAssetReader bidAssetReader;

    public ResetDeployTask(DeployTestFragment.BidAssetReader bidAssetReader) {
        this.bidAssetReader = bidAssetReader;
    }
    @Override
    public void run() {
        boolean hasDeployed = false;
        TinkerUpgradeManager manager = TinkerUpgradeManager.getInstance();
        String ARM_32 = "armeabi-v7a";
        // Builds libnative-lib.so; the endsWith check only changes the name if the base name
        // already ends in .so.
        String libName = "lib" + "native-lib";
        if (!libName.endsWith(".so")) {
            libName = libName + ".so";
        }
        d_2 loadResult;
        // hasDeployed stays false unless a deploy path exists for armeabi-v7a and the load
        // result's bdA is non-null; then the file checked is bdM/armeabi-v7a/libnative-lib.so.
        if (!TextUtils.isEmpty(manager.getDeploySoPath(ARM_32))
                && (loadResult = a_2.cn(manager.mApplicationLike.getApplication()).bdA) != null) {
            hasDeployed = new File(loadResult.bdM + "/" + ARM_32 + "/" + libName).exists();
        }

        String deploySoPath = TinkerUpgradeManager.getInstance().getDeploySoPath("armeabi-v7a");
        new StringBuilder("hasDeployed=").append(hasDeployed).append(", deploySoPath=").append(deploySoPath);

        try{
            TinkerUpgradeManager upgradeManager = TinkerUpgradeManager.getInstance();
            a_2 tinkerLoadResult = a_2.cn(upgradeManager.mApplicationLike.getApplication());
            // Both isTinkerEnabledForNativeLib on the flags and bdB must be true before the
            // library call is made.
            if (ShareTinkerInternals.isTinkerEnabledForNativeLib(tinkerLoadResult.tinkerFlags) && tinkerLoadResult.bdB) {
                String libPath = "lib/" + ARM_32;
                com.tencent.tinker.lib.a.a_2.k(upgradeManager.mApplicationLike.getApplication(), libPath, "native-lib");
            }
        } catch (Throwable t){
        }
    }
}
