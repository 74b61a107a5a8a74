/* Stand-in for FlutterBoost's page delegate (com.idlefish.flutterboost.containers), under the names the code calls:
   FlutterBoost and the Flutter engine can't be had here, so where the Dart page would draw, the page's view shows a
   plain text naming its route (url) and params. */
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.idlefish.flutterboost.j;

import io.flutter.embedding.android.FlutterEngineConfigurator;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.android.SplashScreen;
import io.flutter.embedding.android.SplashScreenProvider;
import io.flutter.embedding.engine.FlutterEngine;

import java.util.Map;

/**
 * Runs one Flutter page for its host (a fragment or an activity). {@code qx()} attaches the page (and the host's
 * activity) to the host's engine, {@code qy()} makes its view; the lifecycle calls have nothing to tell, as no Dart program runs.
 */
public final class a_2 {
    private a_3 host;
    private FlutterEngine flutterEngine;

    public a_2(a_3 host) {
        this.host = host;
    }

    /**
     * Takes the host's engine, attaches it to the host's activity, asks the host for the platform plugin and lets it
     * configure the engine.
     */
    public final void qx() {
        flutterEngine = host.provideFlutterEngine(host.getContext());
        if (host.getContext() instanceof Activity) {
            flutterEngine.getActivityControlSurface().attachToActivity((Activity) host.getContext());
        }
        host.b(flutterEngine);
        host.configureFlutterEngine(flutterEngine);
    }

    /**
     * Returns the page's view: a FlutterView in the host's transparency mode holding a TextView
     * "route: &lt;url&gt;\nparams: &lt;params&gt;". The host's splash screen, if any, gives way at once, since
     * the page is drawn at once.
     */
    public final View qy() {
        Context context = host.getContext();
        // The FlutterView is never attached to the engine here, so the engine draws nothing into
        // it. Flutter's delegate attaches its view to the engine.
        final FlutterView view = new FlutterView(context, host.getTransparencyMode());
        TextView page = new TextView(context);
        page.setText("route: " + host.qv() + "\nparams: " + host.qw());
        view.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        SplashScreen splashScreen = host.provideSplashScreen();
        if (splashScreen != null) {
            final View splashView = splashScreen.createSplashView(context, null);
            view.addView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            splashScreen.transitionToFlutter(new Runnable() {
                @Override
                public void run() {
                    view.removeView(splashView);
                }
            });
        }
        return view;
    }

    public final void onStart() {
    }

    /**
     * This is empty in this stub. Flutter's delegate tells the engine's lifecycle channel when the
     * page resumes, pauses or stops.
     */
    public final void onResume() {
    }

    public final void onPostResume() {
    }

    public final void onPause() {
    }

    public final void onStop() {
    }

    public final void onDestroyView() {
    }

    /** Lets the host undo its engine configuration and detaches the engine from the activity. */
    public final void onDetach() {
        if (flutterEngine.getActivity() == host.getContext()) {
            flutterEngine.getActivityControlSurface().detachFromActivity();
        }
        host.cleanUpFlutterEngine(flutterEngine);
    }

    /** Drops the host and engine; the delegate is not used after this. */
    public final void release() {
        host = null;
        flutterEngine = null;
    }

    /** The page has no route of its own to pop, so back closes the host's activity. */
    public final void onBackPressed() {
        Context context = host.getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * This is empty in this stub. Flutter's delegate passes permission results, activity results
     * and new intents on to the plugins attached to the engine.
     */
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public final void onNewIntent(Intent intent) {
    }

    public final void onUserLeaveHint() {
    }

    public final void onTrimMemory(int level) {
    }

    public final void onLowMemory() {
    }

    /** The host of a page: supplies its engine, route (qv), params (qw), look and platform plugin (b). */
    public interface a_3 extends SplashScreenProvider, FlutterEngineConfigurator {

        Context getContext();

        FlutterView.TransparencyMode getTransparencyMode();

        FlutterEngine provideFlutterEngine(Context context);

        j b(FlutterEngine engine);

        String qv();

        Map qw();
    }
}
