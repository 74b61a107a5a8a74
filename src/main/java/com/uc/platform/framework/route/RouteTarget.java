/*
 * Renames the router's message hook. The router calls onMessage, and this class forwards every
 * event unchanged to handleEvent.
 */
package com.uc.platform.framework.route;

import android.os.Bundle;

/**
 * Route target whose events arrive through {@link #handleEvent(String, Bundle)} unless a subclass
 * overrides {@link #onMessage(String, Bundle)} itself.
 */
public abstract class RouteTarget extends com.uc.platform.framework.router.RouteTarget {
    public void handleEvent(String event, Bundle args) {
    }

    @Override
    public void onMessage(String event, Bundle args) {
        handleEvent(event, args);
    }
}
