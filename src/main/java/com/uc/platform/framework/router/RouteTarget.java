/*
 * Lifecycle and event hooks for objects the Router creates and drives. Subclasses override only
 * the hooks they need, and all of them reach the same shared service registry.
 */
package com.uc.platform.framework.router;

import android.os.Bundle;

import com.uc.platform.framework.service.ServiceManager;

/**
 * Base of every class registered on the {@link Router} for event names. The router creates one
 * instance per class, calls {@link #onCreate()} and {@link #onStart()} once, then
 * {@link #onMessage(String, Bundle)} for each event the class is registered for,
 * {@link #onForeground(boolean)} when the app enters or leaves the foreground and the account
 * callbacks when the account state changes. Every hook does nothing by default.
 */
public abstract class RouteTarget {
    public void onCreate() {
    }

    public void onStart() {
    }

    public void onMessage(String event, Bundle args) {
    }

    public void onForeground(boolean isOnForeground) {
    }

    public void onAccountLogin() {
    }

    public void onAccountLogout(boolean isKickedOut) {
    }

    /** The process-wide service registry. */
    public final ServiceManager getServiceManager() {
        // Every target gets this same instance, so a service registered from one target is visible
        // to all the others.
        return ServiceManager.Holder.INSTANCE;
    }
}
