/*
 * A process-wide singleton holding the app's Tinker delegate and device id provider. It reports
 * the base, running and pending patch versions, and fetches new patches. upgrade reads the path
 * saved by LaboratoryManager, joins it to the server address from a system property and adds the
 * device ids. It then downloads on a worker thread into the app's files folder and hands the file
 * to TinkerInstaller. init must be called first, because every other method dereferences
 * mApplicationLike, and upgrade also uses the provider.
 */
package com.uc.tinker.upgrade;

import android.app.Application;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.tinker.lib.e.a_2;
import com.tencent.tinker.lib.e.d_2;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.uc.tinker.upgrade.laboratory.LaboratoryManager;
import com.uc.util.base.thread.TaskExecutor;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Tinker patch upgrades of the app. Versions ("dv"): base = the installed APK's versionName, deploy = the version
 * running now, upgraded = a patch received but not loaded yet.
 */
public final class TinkerUpgradeManager {
    public static final String TAG = "Tinker.TinkerUpgradeManager";

    /**
     * System property holding the upgrade server's address (no trailing slash), to which the saved upgrade path is
     * joined; without it no patch is fetched.
     */
    public static final String SERVER_URL_PROPERTY = "tinker.upgrade.url";

    /**
     * Public so that LaboratoryManager can reach the Application for its preferences; null until
     * init.
     */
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
            // Reached only if the app's own package name is not found; getDeployDv then returns
            // null as well.
            return null;
        }
    }

    /** The version running now: the base version, as Tinker loads no patch in this build. */
    public final String getDeployDv() {
        return getBaseDv();
    }

    /** The version of a patch received and waiting for a restart (Tinker's new version); null when none is. */
    public final String getUpgradedDv() {
        return a_2.cn(mApplicationLike.getApplication()).newVersion;
    }

    /** The folder of the loaded patch's native libraries for abi; null when no patch is loaded. */
    public final String getDeploySoPath(String abi) {
        d_2 loadResult = a_2.cn(mApplicationLike.getApplication()).bdA;
        // For example, a patch folder /x with abi arm64-v8a gives /x/arm64-v8a. The result is
        // built as a string and is not checked to exist.
        return loadResult == null ? null : loadResult.bdM + "/" + abi;
    }

    /**
     * Fetches, on a worker thread, the patch at the upgrade path saved in the laboratory settings from the upgrade
     * server (with the device's utdid and bid) and hands it to Tinker, which reports to the result service the app
     * installed it with. Without a saved path or a server, or when the fetch fails, it is only logged.
     */
    public final void upgrade() {
        String path = LaboratoryManager.getInstance().getUrl();
        String server = System.getProperty(SERVER_URL_PROPERTY);
        // Both values are required. The server comes from System properties, so it is absent
        // unless something in this process has set it.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(server)) {
            com.tencent.tinker.lib.f.a_2.i(TAG, "upgrade: no upgrade url saved or no upgrade server set");
            return;
        }
        // Plain concatenation, so the saved path must begin with a slash: server "S" and path "/p"
        // give "S/p" followed by utdid and bid. appendQueryParameter encodes both values.
        final String url = Uri.parse(server + path).buildUpon()
                .appendQueryParameter("utdid", deviceInfoProvider.getUtdid())
                .appendQueryParameter("bid", deviceInfoProvider.getBid()).build().toString();
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Application application = mApplicationLike.getApplication();
                // A fixed name in internal storage, so each download overwrites the previous file;
                // REPLACE_EXISTING lets the copy proceed when the file already exists.
                File patch = new File(application.getFilesDir(), "upgrade_patch.apk");
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // Ten-second connect and read limits stop a stalled server from holding the
                    // worker thread indefinitely.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // Any status other than 200 is logged and abandoned before anything is written
                    // to the patch file.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        com.tencent.tinker.lib.f.a_2.e(TAG, "upgrade from %s failed: %d", url,
                                connection.getResponseCode());
                        return;
                    }
                    try (InputStream in = connection.getInputStream()) {
                        Files.copy(in, patch.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                } catch (Exception e) {
                    // Catches everything from a malformed URL to I/O failure. Returning here means
                    // a copy that broke midway is never handed to Tinker.
                    com.tencent.tinker.lib.f.a_2.e(TAG, "upgrade from %s failed: %s", url, e);
                    return;
                } finally {
                    if (connection != null) {
                        // Runs on success and on every early return, releasing the connection.
                        connection.disconnect();
                    }
                }
                com.tencent.tinker.lib.f.a_2.i(TAG, "upgrade: patch received from %s", url);
                // Reached only after a complete copy. Tinker's outcome is not returned here.
                TinkerInstaller.onReceiveUpgradePatch(application, patch.getPath());
            }
        }, null, 10);
    }

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE once, on the first getInstance
     * call, without explicit locking.
     */
    private static final class Holder {
        static final TinkerUpgradeManager INSTANCE = new TinkerUpgradeManager();
    }
}
