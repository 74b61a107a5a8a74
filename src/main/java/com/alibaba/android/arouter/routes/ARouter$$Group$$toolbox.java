/*
 * Fills the toolbox group's route table with thirteen fragment routes, one per toolbox screen, all
 * sharing the group "toolbox" that ARouter$$Root$$app maps to this class. The router looks a page
 * up by the exact map key, so a caller must use the key's spelling, not the lowercased path inside
 * RouteMeta. Every entry passes null parameter types, -1 and Integer.MIN_VALUE, so no entry
 * differs from another in those arguments. A new toolbox screen needs its own put with a path
 * starting "/toolbox/", or the router will search a different group for it.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.uc.platform.sample.toolbox.account.AccountTestFragment;
import com.uc.platform.sample.toolbox.account.LoginWithSmsCodeFragment;
import com.uc.platform.sample.toolbox.channel.ChannelTestFragment;
import com.uc.platform.sample.toolbox.cms.CMSTestFragment;
import com.uc.platform.sample.toolbox.cms.tools.CMSDataDetailFragment;
import com.uc.platform.sample.toolbox.cms.tools.CMSMockFragment;
import com.uc.platform.sample.toolbox.debug.DebugInfoFragment;
import com.uc.platform.sample.toolbox.deploy.DeployTestFragment;
import com.uc.platform.sample.toolbox.log.ServiceLogFragment;
import com.uc.platform.sample.toolbox.rmb.RMBTestFragment;
import com.uc.platform.sample.toolbox.securityguard.SecurityGuardFragment;
import com.uc.platform.sample.toolbox.settings.DeveloperSettingsFragment;
import com.uc.platform.sample.toolbox.upgrade.UpgradeFragment;

import java.util.Map;

public class ARouter$$Group$$toolbox implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Here the key and the stored path match because the path has no capital letters.
    atlas.put("/toolbox/account", RouteMeta.build(RouteType.FRAGMENT, AccountTestFragment.class, "/toolbox/account", "toolbox", null, -1, Integer.MIN_VALUE));
    atlas.put("/toolbox/channel", RouteMeta.build(RouteType.FRAGMENT, ChannelTestFragment.class, "/toolbox/channel", "toolbox", null, -1, Integer.MIN_VALUE));
    atlas.put("/toolbox/cms", RouteMeta.build(RouteType.FRAGMENT, CMSTestFragment.class, "/toolbox/cms", "toolbox", null, -1, Integer.MIN_VALUE));
    // From here on, camel-case keys such as "/toolbox/cmsDataDetail" are stored in RouteMeta as
    // "/toolbox/cmsdatadetail"; the key keeps the capitals.
    atlas.put("/toolbox/cmsDataDetail", RouteMeta.build(RouteType.FRAGMENT, CMSDataDetailFragment.class, "/toolbox/cmsdatadetail", "toolbox", null, -1, Integer.MIN_VALUE));
    atlas.put("/toolbox/cmsMock", RouteMeta.build(RouteType.FRAGMENT, CMSMockFragment.class, "/toolbox/cmsmock", "toolbox", null, -1, Integer.MIN_VALUE));
    atlas.put("/toolbox/debugInfo", RouteMeta.build(RouteType.FRAGMENT, DebugInfoFragment.class, "/toolbox/debuginfo", "toolbox", null, -1, Integer.MIN_VALUE));
    atlas.put("/toolbox/deploy", RouteMeta.build(RouteType.FRAGMENT, DeployTestFragment.class, "/toolbox/deploy", "toolbox", null, -1, Integer.MIN_VALUE));
    // A later put with the same key would replace this entry, since Map.put keeps only the last
    // value.
    atlas.put("/toolbox/developerSettings", RouteMeta.build(RouteType.FRAGMENT, DeveloperSettingsFragment.class, "/toolbox/developersettings", "toolbox", null, -1, Integer.MIN_VALUE));
    atlas.put("/toolbox/loginWithSmsCode", RouteMeta.build(RouteType.FRAGMENT, LoginWithSmsCodeFragment.class, "/toolbox/loginwithsmscode", "toolbox", null, -1, Integer.MIN_VALUE));
    atlas.put("/toolbox/rmb", RouteMeta.build(RouteType.FRAGMENT, RMBTestFragment.class, "/toolbox/rmb", "toolbox", null, -1, Integer.MIN_VALUE));
    atlas.put("/toolbox/securityGuard", RouteMeta.build(RouteType.FRAGMENT, SecurityGuardFragment.class, "/toolbox/securityguard", "toolbox", null, -1, Integer.MIN_VALUE));
    atlas.put("/toolbox/serviceLog", RouteMeta.build(RouteType.FRAGMENT, ServiceLogFragment.class, "/toolbox/servicelog", "toolbox", null, -1, Integer.MIN_VALUE));
    // The last entry; no key is repeated in this method, so all thirteen entries stay in the map.
    atlas.put("/toolbox/upgrade", RouteMeta.build(RouteType.FRAGMENT, UpgradeFragment.class, "/toolbox/upgrade", "toolbox", null, -1, Integer.MIN_VALUE));
  }
}
