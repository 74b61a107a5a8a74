/*
 * Boot task that adds a location listener to the shared LocationHelper and starts its location
 * client; each location update copies the helper's address string into the UT global property
 * lo_di.
 */
package com.uc.platform.sample.base.booter.task;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.uc.platform.sample.base.booter.BootTask;
import com.uc.platform.sample.base.ut.viewtracker.UtTracker;
import com.uc.platform.sample.location.LocationHelper;

public final class LocationTask extends BootTask {
    public LocationTask(int taskId) {
        super(taskId, "LocationTask");
    }

    @Override
    public void run() {
        LocationHelper helper = LocationHelper.Holder.INSTANCE;
        AMapLocationListener listener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                UtTracker.setGlobalProperty("lo_di", LocationHelper.Holder.INSTANCE.getAddressString());
            }
        };
        // Adds under the list's own monitor, so the add is serialized with any other code that
        // synchronizes on mListeners.
        Object lock = helper.mListeners;
        synchronized (lock) {
            helper.mListeners.add(listener);
        }
        // Started only after the listener is in the list, so this listener is registered before
        // the client begins reporting.
        helper.locationClient.startLocation();
    }
}
