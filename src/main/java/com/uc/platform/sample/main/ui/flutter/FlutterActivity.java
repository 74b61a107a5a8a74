/*
 * Hosts Flutter pages. On create it lays the window out under a transparent status bar. It
 * forwards new intents, user-leave hints, memory trims and post-resume events to the current
 * fragment's boostHelper, but only when that fragment is a FlutterFragment. It also supplies the
 * splash screen that FlutterFragment.provideSplashScreen looks up on its host activity.
 */
package com.uc.platform.sample.main.ui.flutter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.uapp.vlog.R;
import com.uc.platform.sample.main.ui.BaseHomeActivity;
import com.uc.platform.sample.main.ui.DefaultPresenter;

import io.flutter.embedding.android.DrawableSplashScreen;
import io.flutter.embedding.android.SplashScreen;
import io.flutter.embedding.android.SplashScreenProvider;

public class FlutterActivity extends BaseHomeActivity<DefaultPresenter> implements SplashScreenProvider {

    @Override
    public final void setupViews() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar color and these layout flags need API 21, so older devices keep the
        // default window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Draw the layout behind a transparent status bar.
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // LAYOUT_FULLSCREEN lets content extend under the status bar, and LAYOUT_STABLE keeps
            // the reported insets the same when the system bars show or hide.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each forwarding callback lets the base activity run first, then passes the event on only
        // if the current fragment is a FlutterFragment; with any other fragment or none, the event
        // goes no further.
        final FlutterFragment fragment = getFlutterFragment();
        if (fragment != null) {
            fragment.boostHelper.onNewIntent(intent);
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        final FlutterFragment fragment = getFlutterFragment();
        if (fragment != null) {
            fragment.boostHelper.onUserLeaveHint();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        final FlutterFragment fragment = getFlutterFragment();
        if (fragment != null) {
            fragment.boostHelper.onTrimMemory(level);
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        final FlutterFragment fragment = getFlutterFragment();
        if (fragment != null) {
            fragment.boostHelper.onPostResume();
        }
    }

    /**
     * Returns the base activity's current fragment as a FlutterFragment, or null when it is
     * another type or absent, since instanceof is false for null.
     */
    private FlutterFragment getFlutterFragment() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof FlutterFragment) {
            return (FlutterFragment) fragment;
        }
        return null;
    }

    @Override
    public SplashScreen provideSplashScreen() {
        // A null drawable is replaced by plain white, and 150 is the crossfade duration in
        // milliseconds used when the splash is removed.
        Drawable drawable = getDrawable(R.drawable.splash);
        if (drawable == null) {
            drawable = new ColorDrawable(Color.WHITE);
        }
        return new DrawableSplashScreen(drawable, ImageView.ScaleType.FIT_XY, 150);
    }
}
