/*
 * Keeps two tables under the router's own lock: each event name to its target classes in
 * registration order, and each class to its single instance. register fills both tables and runs a
 * new target's onCreate and onStart. dispatch and the broadcasts copy what they need under the
 * lock and call the hooks only after releasing it, so no hook runs while other threads wait to
 * register or dispatch. Presenters sit in a separate copy-on-write list, which dispatch scans once
 * for each receiver.
 */
package com.uc.platform.framework.router;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.uc.platform.framework.base.AppContext;
import com.uc.platform.framework.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers event names to the route targets registered for them and holds the route tables
 * (path to {@link RouteMeta}) that navigation resolves. Events go to each registered target's
 * {@link RouteTarget#onMessage(String, Bundle)} and then to every live presenter whose controller
 * type is that target's class or a supertype of it, on the calling thread.
 */
public class Router {
    /** The app context handed out for navigation; set during boot. */
    public static AppContext appContext;

    /** Routes by path, keys as the route tables spell them. */
    public final Map<String, RouteMeta> routes = new ConcurrentHashMap<>();
    /** Provider routes by the name their table gives them. */
    public final Map<String, RouteMeta> providers = new ConcurrentHashMap<>();

    /**
     * A LinkedHashMap with ArrayList values, so an event's receivers are called in the order their
     * classes were registered for it.
     */
    private final Map<String, List<Class<? extends RouteTarget>>> eventTargets = new LinkedHashMap<>();
    private final Map<Class<? extends RouteTarget>, RouteTarget> targets = new LinkedHashMap<>();
    /**
     * Copy-on-write, so dispatch can scan it while presenters attach or detach on other threads;
     * each scan sees the list as it was when the scan began.
     */
    private final List<BasePresenter> presenters = new CopyOnWriteArrayList<>();

    /**
     * Registers targetClass for every event name. The first registration of a class creates its
     * instance (public no-arg constructor) and calls onCreate() then onStart().
     */
    public final void register(String[] events, Class<? extends RouteTarget> targetClass) {
        // Non-null only when this call made the instance, so onCreate and onStart run once per
        // class, after the lock is released.
        RouteTarget created = null;
        synchronized (this) {
            for (String event : events) {
                List<Class<? extends RouteTarget>> list = eventTargets.get(event);
                if (list == null) {
                    list = new ArrayList<>();
                    eventTargets.put(event, list);
                }
                // Each class is kept once per event, so registering the same event and class twice
                // does not deliver the event twice.
                if (!list.contains(targetClass)) list.add(targetClass);
            }
            if (!targets.containsKey(targetClass)) {
                try {
                    created = targetClass.newInstance();
                } catch (Exception e) {
                    throw new IllegalArgumentException("cannot create route target " + targetClass.getName(), e);
                }
                targets.put(targetClass, created);
            }
        }
        if (created != null) {
            created.onCreate();
            created.onStart();
        }
    }

    /** Delivers event with args to its targets and their presenters; an unknown event is dropped. */
    public final void dispatch(String event, Bundle args) {
        List<RouteTarget> receivers = new ArrayList<>();
        synchronized (this) {
            List<Class<? extends RouteTarget>> list = eventTargets.get(event);
            // When no class is registered for the event, presenters are not told about it either.
            if (list == null) return;
            for (Class<? extends RouteTarget> cls : list) receivers.add(targets.get(cls));
        }
        for (RouteTarget target : receivers) {
            target.onMessage(event, args);
            for (BasePresenter presenter : presenters) {
                Class<?> controller = presenter.getControllerClass();
                // A presenter is told once per matching receiver: if receivers A and B both extend
                // its controller type, it gets the event twice. A null controller type matches
                // nothing.
                if (controller != null && controller.isAssignableFrom(target.getClass())) {
                    presenter.onMessage(event, args);
                }
            }
        }
    }

    /** Tells every target that the app entered (true) or left (false) the foreground. */
    public final void onForeground(boolean isOnForeground) {
        for (RouteTarget target : snapshot()) target.onForeground(isOnForeground);
    }

    /** Tells every target that an account logged in. */
    public final void onAccountLogin() {
        for (RouteTarget target : snapshot()) target.onAccountLogin();
    }

    /** Tells every target that the account logged out, kicked out by the server or not. */
    public final void onAccountLogout(boolean isKickedOut) {
        for (RouteTarget target : snapshot()) target.onAccountLogout(isKickedOut);
    }

    /** Lets a presenter receive the events of its controller type until it is detached. */
    public final void attachPresenter(BasePresenter presenter) {
        presenters.add(presenter);
    }

    public final void detachPresenter(BasePresenter presenter) {
        presenters.remove(presenter);
    }

    private synchronized List<RouteTarget> snapshot() {
        // The copy keeps class registration order. Callers iterate it without the lock, so targets
        // added in the meantime wait for the next broadcast.
        return new ArrayList<>(targets.values());
    }

    public static final class Holder {
        public static final Router INSTANCE = new Router();
    }

    /** Same router as {@link Holder#INSTANCE}. */
    public static final class RouterHolder {
        public static final Router INSTANCE = Holder.INSTANCE;
    }
}
