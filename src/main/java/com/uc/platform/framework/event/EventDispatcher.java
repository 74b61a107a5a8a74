/*
 * The static event entry that AppContextImpl.send uses. The router is held only weakly, so
 * whatever sets routerRef must keep that router reachable elsewhere.
 */
package com.uc.platform.framework.event;

import com.uc.platform.framework.router.Router;

import java.lang.ref.WeakReference;

/**
 * Sends event names to the router set in {@link #routerRef}. Until a router is set, or after it
 * is collected, events are dropped.
 */
public final class EventDispatcher {
    public WeakReference<Router> routerRef = new WeakReference<>(null);

    /** Delivers event, without arguments, through the router. */
    public final void dispatch(String event) {
        Router router = routerRef.get();
        if (router != null) {
            // Events carry no arguments on this path, so the router always receives a null Bundle.
            router.dispatch(event, null);
        }
    }

    /** Same as {@link #dispatch(String)}. */
    public final void send(String event) {
        dispatch(event);
    }

    public static final class Holder {
        public static final EventDispatcher INSTANCE = new EventDispatcher();
    }

    /** Same dispatcher as {@link Holder#INSTANCE}. */
    public static final class SingletonHolder {
        /**
         * A second holder name for the same object, so a routerRef set through either holder is
         * seen through both.
         */
        public static final EventDispatcher INSTANCE = Holder.INSTANCE;
    }
}
