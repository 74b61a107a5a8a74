/*
 * Registers route paths with the router singleton so they resolve to a target class.
 */
package com.uc.platform.sample;

import com.uc.platform.framework.router.RouteTarget;
import com.uc.platform.framework.router.Router;

public final class ActivityRegistry {

    public static void register(String[] paths, Class<? extends RouteTarget> target) {
        Router.RouterHolder.INSTANCE.register(paths, target);
    }
}
