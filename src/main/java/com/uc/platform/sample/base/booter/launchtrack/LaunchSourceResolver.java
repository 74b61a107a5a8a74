/*
 * Classifies how an intent opened the app and reads an activity's referrer. resolveLaunchSource
 * checks in a fixed order: null, push message, MAIN action, then VIEW action. Because of that
 * order, a push intent that also carries the MAIN action still counts as push. Any other action
 * gives unknown.
 */
package com.uc.platform.sample.base.booter.launchtrack;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.uc.channelsdk.base.exception.ExceptionHandler;
import com.uc.push.export.PushHelper;
import com.uc.util.base.string.StringUtils2;

import java.lang.reflect.Field;

public final class LaunchSourceResolver {

    public static String resolveLaunchSource(final Intent intent) {
        if (intent == null) {
            return "null_intent";
        }
        if (PushHelper.isPushMessage(intent)) {
            return "push";
        }
        if (Intent.ACTION_MAIN.equalsIgnoreCase(intent.getAction())) {
            return "icon";
        }
        if (Intent.ACTION_VIEW.equalsIgnoreCase(intent.getAction())) {
            Uri data = intent.getData();
            // A VIEW intent counts as uclink only when its data URI scheme is uclink in any letter
            // case. Missing data, an empty scheme or any other scheme gives third.
            if (data == null || StringUtils2.isEmpty(data.getScheme())
                    || !"uclink".equalsIgnoreCase(data.getScheme())) {
                return "third";
            }
            return "uclink";
        }
        return "unknown";
    }

    public static String getReferrer(final Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            // Reads the private mReferrer field of Activity by reflection. Any failure, such as
            // the field being absent, goes to the silent exception handler, and the method returns
            // null.
            Field field = Activity.class.getDeclaredField("mReferrer");
            if (field != null) {
                field.setAccessible(true);
                return (String) field.get(activity);
            }
        } catch (Throwable e) {
            ExceptionHandler.processSilentException(e);
        }
        return null;
    }
}
