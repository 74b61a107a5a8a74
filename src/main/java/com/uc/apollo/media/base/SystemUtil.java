/*
 * Reads the app's own PackageInfo through Config's context to answer questions about the manifest.
 * Every query gives a plain "no" answer (null or false) when there is no context or the package
 * cannot be found, so callers never deal with an exception.
 */
package com.uc.apollo.media.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.uc.apollo.base.Config;

/**
 * What the app's manifest declares.
 */
public final class SystemUtil {
    private SystemUtil() {
    }

    /** The class of the app's service running in the process ending with processSuffix, or null. */
    public static String getMediaPlayerServiceClassName(String processSuffix) {
        // Only service entries are requested, so info.services is null when the manifest declares
        // no services.
        PackageInfo info = packageInfo(PackageManager.GET_SERVICES);
        if (info == null || info.services == null) return null;
        for (ServiceInfo service : info.services) {
            // The first service in manifest order wins. Services with no processName are skipped,
            // and processSuffix must not be null, because endsWith(null) throws.
            if (service.processName != null && service.processName.endsWith(processSuffix)) return service.name;
        }
        return null;
    }

    public static boolean findPermisionInAndroidManifest(String permission) {
        PackageInfo info = packageInfo(PackageManager.GET_PERMISSIONS);
        if (info == null || info.requestedPermissions == null) return false;
        for (String requested : info.requestedPermissions) {
            // The match is exact and case-sensitive against the permission names as the manifest
            // requests them.
            if (requested.equals(permission)) return true;
        }
        return false;
    }

    private static PackageInfo packageInfo(int flags) {
        Context context = Config.getContext();
        if (context == null) return null;
        try {
            // The flags decide which arrays of PackageInfo get filled in; the callers ask for
            // exactly the one they read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
