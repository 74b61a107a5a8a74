/*
 * Holds the view, the app context and the controller class a presenter needs, all set once by
 * attach. The hooks default to no-ops, so subclasses override only the ones they use.
 */
package com.uc.platform.framework.mvp;

import android.os.Bundle;

import com.uc.platform.framework.base.AppContext;
import com.uc.platform.framework.router.RouteTarget;
import com.uc.platform.framework.util.GenericTypeUtils;

/**
 * Presenter of a view V. H is the route-target (controller) class whose events the presenter
 * also receives in {@link #onMessage(String, Bundle)} while it is attached. The hosting
 * BaseActivity or BaseFragment creates it, attaches the view, then calls {@link #onCreate()} and,
 * once the view exists, {@link #onViewCreated()}.
 */
public abstract class BasePresenter<V, H> implements PresenterContract.MessageReceiver {
    /**
     * These fields stay null until attach runs, so getView, getContext and getControllerClass
     * return null in code that runs earlier, such as the constructor.
     */
    private V view;
    private AppContext appContext;
    private Class<?> controllerClass;

    /** Binds the view and app context; called by the host before {@link #onCreate()}. */
    public final void attach(V view, AppContext appContext) {
        this.view = view;
        this.appContext = appContext;
        // Computed once, in attach, from the concrete presenter class rather than on every call.
        this.controllerClass = GenericTypeUtils.getGenericClass(getClass(), RouteTarget.class);
    }

    public final V getView() {
        return view;
    }

    public final AppContext getContext() {
        return appContext;
    }

    /** The controller class H named by the direct subclass, or null. */
    public final Class<?> getControllerClass() {
        return controllerClass;
    }

    public void onCreate() {
    }

    public void onViewCreated() {
    }

    @Override
    public void onMessage(String what, Bundle params) {
    }
}
