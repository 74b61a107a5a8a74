package com.uc.platform.sample.toolbox.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.uc.account.sdk.AccountSdk;
import com.uc.platform.framework.base.AppContextImpl;
import com.uc.platform.sample.LauncherActivity;
import com.uc.platform.sample.base.booter.AppDriver;
import com.uc.platform.sample.base.booter.Booter;
import com.uc.platform.sample.base.router.FlutterRouter;

import java.util.Map;

/** A cold-started app (as StartupTest starts it) that opens routes and finds the page each shows. */
public final class StartedApp {
    public final AppDriver driver = new AppDriver();

    public StartedApp() throws InterruptedException {
        Booter.bootTask = null;
        Booter.bootListener = null;
        driver.launch(LauncherActivity.class, new Intent(Intent.ACTION_MAIN));
        driver.runBoot(20000);
        driver.startRequested();
        driver.destroy(false);
    }

    /** Ends the session a test left and destroys every activity, as the end of a process would. */
    public void close() {
        AccountSdk.logout();
        driver.destroy(true);
    }

    public <T> T open(String route, Map<String, Object> args, Class<? extends Activity> host, Class<T> page) {
        FlutterRouter.route(new AppContextImpl(), route, args);
        settle();
        return shown(host, page);
    }

    public void click(View view) {
        view.performClick();
        settle();
    }

    /** Runs the main looper and starts the activities the app asked for. */
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        driver.startRequested();
    }

    /** The newest page of that type shown in an unfinished host, or null. */
    public <T> T shown(Class<? extends Activity> host, Class<T> page) {
        T found = null;
        for (Activity a : driver.started) {
            if (a.getClass() == host && !a.isFinishing()) {
                for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                    if (page.isInstance(f)) found = page.cast(f);
                }
            }
        }
        return found;
    }
}
