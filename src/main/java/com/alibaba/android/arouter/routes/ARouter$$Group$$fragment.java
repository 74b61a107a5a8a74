/*
 * Registers the web container fragment under the group "fragment", which
 * ARouter$$Root$$webcontainer lists; this is the only group here that ARouter$$Root$$app does not
 * list.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.uc.platform.webcontainer.common.CommonWebContainerFragment;

import java.util.Map;

public class ARouter$$Group$$fragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A FRAGMENT route, so navigating to "/fragment/web" yields a CommonWebContainerFragment
    // instance.
    atlas.put("/fragment/web", RouteMeta.build(RouteType.FRAGMENT, CommonWebContainerFragment.class, "/fragment/web", "fragment", null, -1, Integer.MIN_VALUE));
  }
}
