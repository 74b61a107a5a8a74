/*
 * Maps the group names of the app module to their route-table classes so the router can load a
 * group's routes on first use.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Each key must equal the group argument passed to RouteMeta.build in that class, or paths of
    // that group will not be found.
    routes.put("flutter", ARouter$$Group$$flutter.class);
    routes.put("main", ARouter$$Group$$main.class);
    routes.put("toolbox", ARouter$$Group$$toolbox.class);
    routes.put("account", ARouter$$Group$$account.class);
  }
}
