/*
 * Registers the two routes of the main group, the one group here that mixes a fragment route with
 * an activity route; ARouter$$Root$$app maps "main" here.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.uc.platform.sample.base.userguide.UserGuideActivity;
import com.uc.platform.sample.main.ui.flutter.FlutterTabFragment;

import java.util.Map;

public class ARouter$$Group$$main implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The path's last segment "3" is only part of the lookup key; the fragment receives no
    // parameter from it.
    atlas.put("/main/home/tab/3", RouteMeta.build(RouteType.FRAGMENT, FlutterTabFragment.class, "/main/home/tab/3", "main", null, -1, Integer.MIN_VALUE));
    // The only ACTIVITY route in these tables, so navigating here starts UserGuideActivity instead
    // of returning a fragment instance.
    atlas.put("/main/userguide", RouteMeta.build(RouteType.ACTIVITY, UserGuideActivity.class, "/main/userguide", "main", null, -1, Integer.MIN_VALUE));
  }
}
