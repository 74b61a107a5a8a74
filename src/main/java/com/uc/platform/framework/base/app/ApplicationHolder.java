package com.uc.platform.framework.base.app;

/**
 * Another name for {@link AppGlobals}: its holder gives the same object.
 */
public final class ApplicationHolder {
    public static final class InstanceHolder {
        /**
         * Unlike the other holders, the field name is lower-case, but its value is still the
         * registry singleton.
         */
        public static final AppGlobals instance = AppGlobals.ApplicationHolder.INSTANCE;
    }
}
