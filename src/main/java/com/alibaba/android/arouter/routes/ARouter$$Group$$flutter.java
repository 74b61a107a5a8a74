/*
 * Registers the single fragment route of the flutter group, which ARouter$$Root$$app maps by the
 * group name "flutter" to this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.uc.platform.sample.main.ui.flutter.FlutterFragment;

import java.util.Map;

public class ARouter$$Group$$flutter implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps its camel case ("flutterFragment") while the path stored in RouteMeta is
    // all lowercase, so the two strings differ.
    atlas.put("/flutter/flutterFragment", RouteMeta.build(RouteType.FRAGMENT, FlutterFragment.class, "/flutter/flutterfragment", "flutter", null, -1, Integer.MIN_VALUE));
  }
}
