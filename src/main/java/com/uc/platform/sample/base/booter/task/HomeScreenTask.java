/*
 * Boot task that decides whether to open the Flutter home fragment and records when this step ran.
 * Cold normal and cold third-party starts always navigate to the home route. Other boot types
 * navigate only when the framework registry holds at most one activity. The route arguments carry
 * a ump_app_config map with app id, environment tag and channel values. homeScreenShownTime is
 * written even when no navigation happens, and getHomeScreenDuration reads it.
 */
package com.uc.platform.sample.base.booter.task;

import android.os.Bundle;

import com.uc.flutter.imp.router.RouteHelper;
import com.uc.platform.framework.base.Framework;
import com.uc.platform.framework.base.registry.FrameworkRegistry;
import com.uc.platform.sample.base.AppConfig;
import com.uc.platform.sample.base.booter.BootTask;
import com.uc.platform.sample.base.booter.BootType;
import com.uc.platform.sample.base.booter.Booter;
import com.uc.platform.sample.base.booter.launchtrack.BootTimestamps;
import com.uc.platform.sample.base.booter.launchtrack.EntryConfig;
import com.uc.platform.sample.base.channel.ChannelHolder;

import java.util.HashMap;
import java.util.Map;

public final class HomeScreenTask extends BootTask {

    public HomeScreenTask(int taskId) {
        super(taskId, "HomeScreenTask");
    }

    @Override
    public void run() {
        // Compares enum ordinals, so it holds for exactly these two constants; a null
        // Booter.bootType throws here.
        boolean showHome = Booter.bootType.ordinal() == BootType.COLD_THIRD.ordinal()
                || Booter.bootType.ordinal() == BootType.COLD_NORMAL.ordinal();
        if (!showHome) {
            FrameworkRegistry registry = FrameworkRegistry.Holder.INSTANCE;
            for (int i = 0; i < registry.activities.size(); i++) {
                new StringBuilder("Activity map:").append(registry.activities.valueAt(i));
            }
            // Example: a warm start with one registered activity, or none, shows home; with two it
            // does not.
            showHome = registry.activities.size() <= 1;
        }

        if (showHome) {
            Map<String, Object> map = new HashMap<>();
            Map<String, Object> params = new HashMap<>();
            params.put("ump_appid", "vlog");
            params.put("biz_env", AppConfig.defaultEnvTag);
            params.put("pikachu", "0");
            params.put("channel_bw", ChannelHolder.getChannel());
            map.put("ump_app_config", params);

            // The entry value is set to default before the route arguments are built and
            // navigation runs.
            EntryConfig.EntryUpdater.updateValue("default");
            Bundle homeParams = RouteHelper.getInstance().buildRouteArguments("/flutter/flutterFragment", map);
            Framework.getInstance().navigate("/flutter/flutterFragment", homeParams, null, false, 2);
        }
        // Sits outside the if and runs after navigate returns, so a skipped navigation still sets
        // the timestamp.
        BootTimestamps.homeScreenShownTime = System.currentTimeMillis();
    }
}
