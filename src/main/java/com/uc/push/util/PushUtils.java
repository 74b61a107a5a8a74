/*
 * Reports whether notifications from this app are currently allowed, asking
 * NotificationManagerCompat for the context's package; nothing is cached between calls.
 */
package com.uc.push.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Push helpers.
 */
public final class PushUtils {
    private PushUtils() {
    }

    /** Whether the user lets this app show notifications. */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
