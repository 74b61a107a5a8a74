/*
 * Carries only a class name; its holder gives the shared app-package instance.
 */
package com.uc.platform.framework.base.global;

/**
 * Another name for {@link com.uc.platform.framework.base.app.AppGlobals}: its holder gives the
 * same object.
 */
public final class AppGlobals {
    public static final class Holder {
        /**
         * The field's type is the app-package AppGlobals, not this class, so code reading
         * Holder.INSTANCE gets the registry.
         */
        public static final com.uc.platform.framework.base.app.AppGlobals INSTANCE =
                com.uc.platform.framework.base.app.AppGlobals.ApplicationHolder.INSTANCE;
    }
}
