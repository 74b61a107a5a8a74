/*
 * Forwards events raised on the Flutter side to FlutterRouter, using a new app context for each
 * event.
 */
package com.uc.platform.sample.main.ui.flutter2;

import com.uc.flutter.imp.FlutterEventListener;
import com.uc.platform.framework.base.AppContextImpl;
import com.uc.platform.sample.base.router.FlutterRouter;

import java.util.Map;

public final class EventCallback implements FlutterEventListener {
    final FlutterBridgeHolder holder;

    public EventCallback(FlutterBridgeHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void dispatchEvent(String event, Map<String, Object> params, Map<String, Object> contextPages) {
        AppContextImpl appContext = new AppContextImpl();
        if (contextPages != null) {
            // Merges context pages into params in place, replacing equal keys, so the caller's map
            // changes. params must not be null whenever contextPages is present.
            params.putAll(contextPages);
        }
        FlutterRouter.route(appContext, event, params);
    }
}
