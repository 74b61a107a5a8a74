/*
 * A single Robolectric test used as a command. It starts a fresh process, launches either the
 * launcher or ThirdActivity with a given URI, runs boot, and prints the boot task order, every
 * started activity, its fragments and its non-empty texts. If a push message is given, it delivers
 * the message, prints the notification's title and text, taps it, and prints the activities again.
 */
package com.uc.platform.sample.base.booter;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.uc.platform.sample.LauncherActivity;
import com.uc.platform.sample.ThirdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): starts the app under Robolectric and prints what it shows.
 * With -Duri=... it starts ThirdActivity with that URI instead of the launcher. With -Dpush=<message JSON> the push
 * channel then delivers that message; the notification shown is printed, tapped, and what opens printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver();
        AppDriver.freshProcess();
        // An empty default means that, without the property, the launcher is started with
        // ACTION_MAIN.
        String uri = System.getProperty("uri", "");
        if (uri.isEmpty()) {
            driver.launch(LauncherActivity.class, new Intent(Intent.ACTION_MAIN));
        } else {
            driver.launch(ThirdActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        }
        driver.runBoot(20000);
        driver.startRequested();
        System.out.println("boot tasks in order: " + driver.taskOrder);
        print(driver);
        String push = System.getProperty("push", "");
        if (!push.isEmpty()) {
            Notification shown = driver.deliverPush(push);
            // A null notification ends the command before any tap.
            if (shown == null) {
                System.out.println("push: no notification shown");
                return;
            }
            System.out.println("push notification: " + shown.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                    + shown.extras.getCharSequence(Notification.EXTRA_TEXT));
            driver.tap(shown);
            System.out.println("after the tap:");
            print(driver);
        }
    }

    private static void print(AppDriver driver) {
        for (Activity activity : driver.started) {
            // Activities that are finishing are still printed, with a marker.
            System.out.println("activity " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
            if (activity instanceof FragmentActivity) {
                // Only FragmentActivity instances have their support fragments listed.
                for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                    System.out.println("  fragment " + fragment.getClass().getName());
                }
            }
            printTexts(activity.getWindow().getDecorView(), "    ");
        }
    }

    private static void printTexts(View view, String indent) {
        // TextViews with empty text are skipped, so only visible strings are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "text: " + ((TextView) view).getText());
        }
        // Recurses depth-first through the view tree with the same indent at every depth, so the
        // texts print as a flat list in tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
