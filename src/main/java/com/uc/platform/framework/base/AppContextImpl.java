/*
 * An AppContext that keeps no state of its own. Every call reads the framework singletons at that
 * moment, so any number of instances behave alike. The activity it returns is whatever
 * FrameworkRegistry tracks as current.
 */
package com.uc.platform.framework.base;

import android.app.Activity;
import android.os.Bundle;

import com.uc.platform.framework.base.registry.FrameworkRegistry;
import com.uc.platform.framework.event.EventDispatcher;

/**
 * App context backed by the framework: the current activity comes from
 * {@link FrameworkRegistry}, navigation goes through {@link Framework} and events through
 * {@link EventDispatcher}.
 */
public class AppContextImpl implements AppContext {
    @Override
    public Activity getCurrentActivity() {
        return FrameworkRegistry.Holder.INSTANCE.getCurrentActivity();
    }

    /** Opens the route at path from the current activity; see {@link Framework#navigate}. */
    @Override
    public void navigate(String path, Bundle args) {
        // The boolean that Framework returns is discarded, so an unknown path or a route that
        // cannot be shown fails without notice. When there is no current activity, from is null
        // and Framework starts from the application context instead.
        Framework.getInstance().navigate(path, args, getCurrentActivity(), false, -1);
    }

    /** Same as {@link #navigate(String, Bundle)}. */
    public final void openPage(String path, Bundle args) {
        navigate(path, args);
    }

    /** Sends an event name to the route targets registered for it. */
    public final void send(String event) {
        EventDispatcher.Holder.INSTANCE.dispatch(event);
    }
}
