/*
 * Maps the single group "fragment" of the webcontainer module to ARouter$$Group$$fragment, keeping
 * its routes apart from the app root.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$webcontainer implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("fragment", ARouter$$Group$$fragment.class);
  }
}
