/*
 * A static shortcut that lets code with no AppContext of its own open a route. The work is done by
 * the appContext inherited from the router class.
 */
package com.uc.platform.framework.base;

import android.os.Bundle;

/**
 * Another name for {@link com.uc.platform.framework.router.Router}, with a static way to open a
 * page.
 */
public class Router extends com.uc.platform.framework.router.Router {
    /** Navigates to path through the app context set on the router during boot. */
    public static void openPage(String path, Bundle args) {
        appContext.navigate(path, args);
    }
}
