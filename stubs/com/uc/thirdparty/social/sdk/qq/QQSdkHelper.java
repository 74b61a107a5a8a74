/* Stand-in for the UC third-party social SDK (com.uc.thirdparty.social), which can't be had here: platform names, configs and the WeChat/QQ helpers. */
package com.uc.thirdparty.social.sdk.qq;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.uc.thirdparty.social.sdk.ThirdpartySDKConfig;

import java.lang.ref.WeakReference;

/**
 * Holds the QQ SDK entry for the app's QQ app id and the activity a share starts from.
 */
public final class QQSdkHelper {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private static Application application;
    private static Tencent tencent;
    private static WeakReference<Activity> resumedActivity = new WeakReference<Activity>(null);

    private QQSdkHelper() {
    }

    public static synchronized void init(Application app, ThirdpartySDKConfig config) {
        application = app;
        tencent = Tencent.createInstance(config.appId);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumedActivity = new WeakReference<Activity>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (resumedActivity.get() == activity) {
                    resumedActivity = new WeakReference<Activity>(null);
                }
            }
        });
    }

    /**
     * Null before {@link #init}.
     */
    public static synchronized Tencent getTencent() {
        return tencent;
    }

    /**
     * Whether the QQ app is installed; false before {@link #init}.
     */
    public static boolean isQQInstalled() {
        Application app = application;
        if (app == null) {
            return false;
        }
        try {
            app.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Lets the share send from the last resumed activity; with none, the share gets an error.
     */
    public static void startShare(String taskName, QQShareCallback callback) {
        Activity activity = resumedActivity.get();
        if (activity == null || getTencent() == null) {
            callback.onError(new UiError("no activity to share from"));
            return;
        }
        callback.onStart(activity, callback, taskName);
    }
}
