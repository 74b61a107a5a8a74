/*
 * Classifies the current launch as a new install, a version replacement or a build upgrade by
 * comparing the compiled version code and build sequence with values saved in the
 * install_info_preference store. Each flag uses 0 for not yet computed, 1 for true and -1 for
 * false. The first query of any flag runs refreshInstallState, which sets all three flags and
 * saves the new values, so later queries in the same process read the cached flags. The public
 * checks can be called in any order.
 */
package com.uc.platform.sample.base.install;

import android.content.SharedPreferences;
import android.os.Build;

import com.uc.platform.framework.util.SharedPrefsUtils;

public final class InstallState {
    private static int newInstallFlag = 0;
    public static int replaceInstallFlag = 0;
    public static int upgradeInstallFlag = 0;

    private static String savedVersionName = null;
    private static int cachedInitValue = -100000;

    private static void refreshInstallState() {
        int iVersionCode = 3;
        // Keeps the first 10 of the 12 characters, so builds that differ only in the last two
        // count as the same build.
        String sBuildSequence = BuildInfo.buildSequence.substring(0, 10);
        SharedPreferences preferences = SharedPrefsUtils.getPreferences("install_info_preference");
        // A missing key defaults to true, so an empty store means a first run; writing false here
        // sends the next process down the else path.
        if (preferences.getBoolean("is_new_install", true)) {
            newInstallFlag = 1;
            replaceInstallFlag = -1;
            upgradeInstallFlag = -1;
            SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean("is_new_install", false);
            edit.putInt("version_code", iVersionCode);
            edit.putString("build_seq", sBuildSequence);
            edit.putString("version_name", "1.2.3.0020");
            edit.putBoolean("is_current_version_new_install", true);
            SharedPrefsUtils.commitEditor(edit);
        } else {
            newInstallFlag = -1;
            // A missing version_code reads as 0, which differs from 3 and so counts as a version
            // change.
            int versionCode = preferences.getInt("version_code", 0);
            savedVersionName = preferences.getString("version_name", "");
            String buildSequence = preferences.getString("build_seq", "");
            boolean versionChanged;
            if (iVersionCode != versionCode) {
                versionChanged = true;
            } else {
                versionChanged = false;
            }
            boolean buildChanged = !buildSequence.equals(sBuildSequence);
            // For example, saved code 2 with the same build_seq makes versionChanged true, sets
            // both flags to 1 and saves version_code 3 with last_version_code 2. A changed
            // build_seq alone gives replace -1 and upgrade 1.
            if (!versionChanged && !buildChanged) {
                replaceInstallFlag = -1;
                upgradeInstallFlag = -1;
            } else {
                if (versionChanged) {
                    replaceInstallFlag = 1;
                } else {
                    replaceInstallFlag = -1;
                }
                upgradeInstallFlag = 1;
                SharedPreferences.Editor edit2 = preferences.edit();
                edit2.putBoolean("is_current_version_new_install", false);
                if (versionChanged) {
                    edit2.putInt("version_code", iVersionCode);
                    edit2.putInt("last_version_code", versionCode);
                }
                if (buildChanged) {
                    edit2.putString("build_seq", sBuildSequence);
                }
                if (edit2 != null) {
                    // apply writes asynchronously; if it throws, commit writes synchronously
                    // instead.
                    if (Build.VERSION.SDK_INT >= 9) {
                        try {
                            edit2.apply();
                        } catch (Throwable th) {
                            edit2.commit();
                        }
                    } else {
                        edit2.commit();
                    }
                }
            }
        }
        // Only the version-change path sets this to 1 here, so a new install leaves
        // sp_key_show_license untouched.
        if (replaceInstallFlag == 1) {
            SharedPrefsUtils.putBoolean("sp_key_show_license", false);
        }
    }

    public static boolean isNewInstall() {
        if (newInstallFlag == 0) {
            refreshInstallState();
        }
        return newInstallFlag == 1;
    }

    private static boolean isReplaceInstall() {
        if (replaceInstallFlag == 0) {
            refreshInstallState();
        }
        return replaceInstallFlag == 1;
    }

    public static boolean isUpgradeInstall() {
        if (upgradeInstallFlag == 0) {
            refreshInstallState();
        }
        return upgradeInstallFlag == 1;
    }

    public static boolean isInstallOrUpgrade() {
        return isNewInstall() || isReplaceInstall() || isUpgradeInstall();
    }
}
