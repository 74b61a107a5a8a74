/*
 * Adds no state or behaviour; it only gives a further class name through which the shared instance
 * can be reached.
 */
package com.uc.platform.framework.base.app;

/**
 * Another name for {@link AppGlobals}: its holder gives the same object.
 */
public final class AppRuntime {
    public static final class ApplicationHolder {
        /**
         * Copies the reference when the class is loaded, so its value is always the registry
         * instance.
         */
        public static final AppGlobals INSTANCE = AppGlobals.ApplicationHolder.INSTANCE;
    }
}
