/*
 * An adapter over the router's RouteTarget that renames the foreground callback. Subclasses
 * override onForegroundStateChanged, which does nothing by default.
 */
package com.uc.platform.framework.controller;

/**
 * Route target that hears foreground changes through {@link #onForegroundStateChanged(boolean)}.
 */
public abstract class RouteTarget extends com.uc.platform.framework.router.RouteTarget {
    public void onForegroundStateChanged(boolean isForeground) {
    }

    @Override
    public void onForeground(boolean isOnForeground) {
        onForegroundStateChanged(isOnForeground);
    }
}
