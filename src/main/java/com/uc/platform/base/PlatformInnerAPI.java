/*
 * Static gateway the platform modules use for the application object, the security SDK's static
 * encryption and request signing, user-track events, and package details. Each method fetches the
 * application from AppGlobals' holder at call time. Encrypt, decrypt and sign are all keyed on
 * AppSecrets.APP_KEY, so data encrypted here can only be read back through decrypt under the same
 * key.
 */
package com.uc.platform.base;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.uc.base.net.unet.impl.SecurityGuardSigner;
import com.uc.base.usertrack.UserTrack;
import com.uc.platform.base.service.stat.StatMapBuilder;
import com.uc.platform.framework.base.app.AppGlobals;
import com.uc.platform.sample.base.endpoints.AppSecrets;

import java.util.Map;

/**
 * Platform services for the modules: the application, data encryption and signing through the
 * security SDK under the app key, stat events and the installed package's details.
 */
public final class PlatformInnerAPI {
    /**
     * Mode passed to both static encryption calls; encrypt and decrypt must use the same mode to
     * round-trip.
     */
    private static final int MODE_AES128 = 16;

    public static Application getApplication() {
        return AppGlobals.ApplicationHolder.INSTANCE.mApplication;
    }

    /** Encrypts data under the app key; the result is raw bytes. */
    public static byte[] encrypt(byte[] data) throws SecException {
        // The manager is looked up on every call; a failure reaches the caller as SecException,
        // which EncryptHelper turns into null.
        return SecurityGuardManager.getInstance(getApplication()).getStaticDataEncryptComp()
                .staticBinarySafeEncryptNoB64(MODE_AES128, AppSecrets.APP_KEY, data, "");
    }

    /** Reverses {@link #encrypt(byte[])}. */
    public static byte[] decrypt(byte[] data) throws SecException {
        return SecurityGuardManager.getInstance(getApplication()).getStaticDataEncryptComp()
                .staticBinarySafeDecryptNoB64(MODE_AES128, AppSecrets.APP_KEY, data, "");
    }

    /** Signs input under the app key (hex app key + signature), or null when signing fails. */
    public static String sign(String input) {
        // A new signer is created for every call.
        return new SecurityGuardSigner(getApplication(), AppSecrets.APP_KEY, "").signRequest(input, 3);
    }

    /**
     * Sends a stat event named label with the builder's properties plus ev_ct = category and
     * ev_sub = action. Hits go out at once, so immediately changes nothing.
     */
    public static void statSdk(String category, String action, String label, boolean immediately, StatMapBuilder builder) {
        // build() returns a fresh copy, so the puts below never change the builder; ev_ct and
        // ev_sub replace any properties of the same name that the builder set.
        Map<String, String> args = builder.build();
        args.put("ev_ct", category);
        args.put("ev_sub", action);
        // The label becomes the event name and the map becomes its properties.
        UserTrack.Holder.INSTANCE.trackEvent(label, args);
    }

    /** Details of the installed package. */
    public static ApkInfo apkInfo() {
        return new ApkInfo(getApplication());
    }

    /**
     * Version name, version code (as the build sequence), package name (as the product) and
     * "debug" or "release" (as the subversion) of the installed package.
     */
    public static final class ApkInfo {
        private final Application application;
        private final PackageInfo packageInfo;

        /**
         * The package info is read once here. NameNotFoundException leaves it null, and the
         * version getters then return "" instead of failing.
         */
        ApkInfo(Application application) {
            this.application = application;
            PackageInfo info;
            try {
                // Flags 0: only the basic fields, including versionName and versionCode, are
                // needed.
                info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                info = null;
            }
            this.packageInfo = info;
        }

        public final String getAppVersionName() {
            return packageInfo == null ? "" : packageInfo.versionName;
        }

        public final String getAppSubversion() {
            // Read from the live ApplicationInfo rather than packageInfo, so it still answers when
            // packageInfo is null.
            boolean debuggable = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            return debuggable ? "debug" : "release";
        }

        public final String getAppPrd() {
            return application.getPackageName();
        }

        public final String getAppBuildSequence() {
            // For example, versionCode 120 gives "120".
            return packageInfo == null ? "" : String.valueOf(packageInfo.versionCode);
        }
    }
}
