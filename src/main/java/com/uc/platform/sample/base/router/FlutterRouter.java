/*
 * Dispatches a route name by its prefix. "/flutter/" routes are pushed onto the Flutter stack when
 * a FlutterActivity is in front; otherwise they start a new opaque BoostFlutterActivity from the
 * current activity, with the params passed unchanged. "/native" routes lose that prefix, other
 * routes keep their whole name, and both go to AppContext.navigate with the params copied into a
 * Bundle.
 */
package com.uc.platform.sample.base.router;

import android.content.Intent;
import android.os.Bundle;

import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.uc.flutter.imp.router.RouterPlugin;
import com.uc.platform.framework.base.AppContext;
import com.uc.platform.sample.main.ui.flutter.FlutterActivity;

import java.util.HashMap;
import java.util.Map;

public final class FlutterRouter {

    public static void route(AppContext cxt, String routeName, Map<String, Object> param) {
        if (routeName.startsWith("/flutter/")) {
            // Reuses the Flutter container already on screen instead of starting a new engine for
            // every route.
            if (cxt.getCurrentActivity() instanceof FlutterActivity) {
                RouterPlugin.getInstance().pushRoute(routeName, param);
            } else {
                BoostFlutterActivity.NewEngineIntentBuilder builder = BoostFlutterActivity.withNewEngine();
                builder.url = routeName;
                builder.params = param;
                Intent intent = builder.backgroundMode(BoostFlutterActivity.BackgroundMode.opaque).build(cxt.getCurrentActivity());
                cxt.getCurrentActivity().startActivity(intent);
            }
        } else if (routeName.startsWith("/native")) {
            Bundle args = new Bundle();
            fillBundle((HashMap) param, args);
            // Strips only the prefix, so "/native/settings" navigates to "/settings".
            cxt.navigate(routeName.substring("/native".length()), args);
        } else {
            Bundle args = new Bundle();
            fillBundle((HashMap) param, args);
            cxt.navigate(routeName, args);
        }
    }

    /**
     * Copies every entry as a String extra using the value's toString(), so an Integer 3 arrives
     * as "3". A null map leaves the bundle empty.
     */
    private static void fillBundle(HashMap<String, Object> kv, Bundle bundle) {
        if (kv == null) return;

        for (Map.Entry<String, Object> entry : kv.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue().toString());
        }
    }
}
