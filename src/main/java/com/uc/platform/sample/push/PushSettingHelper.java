/*
 * Static utility with a single entry point: it builds an Intent for a system settings screen,
 * picks the screen by API level and launches it from any Context.
 */
package com.uc.platform.sample.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Opens the system screen where the user turns this app's notifications on or off.
 */
public final class PushSettingHelper {
    private PushSettingHelper() {
    }

    /**
     * Starts the app's notification settings (Android 8+) or its app details page (older systems). The context may be
     * the application context, so the activity starts in a new task.
     */
    public static void openPushSetting(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // The notification settings screen identifies the app through this extra rather than
            // through the intent data.
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The older details screen takes the app as a package URI in the intent data.
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
