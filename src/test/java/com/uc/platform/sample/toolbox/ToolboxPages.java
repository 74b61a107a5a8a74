package com.uc.platform.sample.toolbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.uc.account.sdk.AccountEnv;
import com.uc.platform.framework.base.AppContextImpl;
import com.uc.platform.sample.LauncherActivity;
import com.uc.platform.sample.MainAppLike;
import com.uc.platform.sample.base.AppConfig;
import com.uc.platform.sample.base.booter.AppDriver;
import com.uc.platform.sample.base.booter.Booter;
import com.uc.platform.sample.base.endpoints.NetworkEnv;
import com.uc.platform.sample.base.router.FlutterRouter;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

/** Starts the app as StartupTest does, restarts it, and opens toolbox pages by their routes. */
public final class ToolboxPages {
    public final AppDriver driver = new AppDriver();

    /** Starts the app cold; Robolectric keeps statics between tests, so they go back to a fresh process's values. */
    public ToolboxPages start() throws Exception {
        freshStatics();
        return boot();
    }

    /** Ends every activity, then starts the app again as a new process would: MainApp's delegate first. */
    public ToolboxPages restart() throws Exception {
        driver.destroy(true);
        freshStatics();
        new MainAppLike(RuntimeEnvironment.getApplication(), 15, false, 0, System.currentTimeMillis(), new Intent()).onCreate();
        return boot();
    }

    private static void freshStatics() {
        Booter.bootTask = null;
        Booter.bootListener = null;
        AppConfig.testMode = false;
        AppConfig.envTag = AccountEnv.RELEASE.getEvnTag();
        AppConfig.defaultEnvTag = "release";
        NetworkEnv.useTestEnv = false;
        DiagnosticsLogger.Holder.INSTANCE.logEntries.clear();
        DiagnosticsLogger.Holder.INSTANCE.reportedServices.clear();
    }

    private ToolboxPages boot() throws Exception {
        driver.launch(LauncherActivity.class, new Intent(Intent.ACTION_MAIN));
        driver.runBoot(20000);
        driver.startRequested();
        driver.destroy(false);
        return this;
    }

    /** Routes to path as the app does and returns the page ToolboxActivity then shows. */
    public <T extends Fragment> T open(String path, Class<T> page) {
        FlutterRouter.route(new AppContextImpl(), path, new HashMap<String, Object>());
        driver.startRequested();
        for (int i = driver.started.size() - 1; i >= 0; i--) {
            Activity a = driver.started.get(i);
            if (a instanceof ToolboxActivity && !a.isFinishing() && !a.isDestroyed()) {
                for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                    if (page.isInstance(f)) return page.cast(f);
                }
            }
        }
        return null;
    }

    /** Clicks the view with text on page, then lets the main looper run. */
    public static void click(Fragment page, String text) {
        ArrayList<View> found = new ArrayList<>();
        page.getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until value gives non-null, non-false or 5 s pass (work on background threads); returns it. */
    public static <T> T await(Callable<T> value) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        T v;
        while ((v = value.call()) == null || Boolean.FALSE.equals(v)) {
            if (System.currentTimeMillis() > end) return v;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return v;
    }
}
