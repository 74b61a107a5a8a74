/*
 * The base class of FrameworkRegistry, holding the application and its context in public fields.
 * FrameworkRegistry.attach fills both fields with the same Application object.
 */
package com.uc.platform.framework.base.app;

import android.app.Application;
import android.content.Context;

import com.uc.platform.framework.base.registry.FrameworkRegistry;

/**
 * The application of the process. One object serves every holder name the code uses
 * ({@code AppGlobals.ApplicationHolder}, {@code AppRuntime.ApplicationHolder},
 * {@code ApplicationHolder.InstanceHolder}, {@code global.AppGlobals.Holder} and
 * {@code FrameworkRegistry.Holder}), so a value written under one name is read under all.
 */
public class AppGlobals {
    /**
     * Public and not final, so any holder name can both read and overwrite these fields.
     */
    public Application mApplication;
    public Context mContext;

    public final Context getContext() {
        return mContext;
    }

    /** Same as {@link #getContext()}. */
    public final Context getAppContext() {
        return getContext();
    }

    public static final class ApplicationHolder {
        /**
         * Points at the registry singleton rather than at a new AppGlobals. This is what makes
         * every holder name share one object, and it means loading this holder also loads
         * FrameworkRegistry.Holder.
         */
        public static final AppGlobals INSTANCE = FrameworkRegistry.Holder.INSTANCE;
    }
}
