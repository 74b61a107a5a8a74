/*
 * An adapter that passes the router's onMessage calls, unchanged, to onEvent. Subclasses override
 * onEvent, and by default events are ignored.
 */
package com.uc.platform.framework.module;

import android.os.Bundle;

/**
 * Route target whose events arrive through {@link #onEvent(String, Bundle)}.
 */
public abstract class RouteTarget extends com.uc.platform.framework.router.RouteTarget {
    public void onEvent(String event, Bundle args) {
    }

    @Override
    public void onMessage(String event, Bundle args) {
        onEvent(event, args);
    }
}
