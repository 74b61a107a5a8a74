/*
 * Groups one layout id and four view ids, taken from the app's generated R class, into the nested
 * LayoutRes and IdRes holders. Each value comes from R, so renaming a resource must be mirrored
 * here.
 */
package com.uc.platform.webcontainer;

/**
 * Resource ids of this module, equal to the app's generated R values.
 */
public final class WebContainerResources {

    public static final class LayoutRes {
        public static final int fragment_common_webcontainer = com.uapp.vlog.R.layout.fragment_common_webcontainer;
    }

    public static final class IdRes {
        public static final int app_bar_layout = com.uapp.vlog.R.id.app_bar_layout;
        public static final int toolbar = com.uapp.vlog.R.id.toolbar;
        public static final int tv_title = com.uapp.vlog.R.id.tv_title;
        public static final int container = com.uapp.vlog.R.id.container;
    }
}
