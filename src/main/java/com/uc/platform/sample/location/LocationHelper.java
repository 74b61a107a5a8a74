/*
 * Wraps one AMap location client that asks for a single battery-saving fix and passes the result
 * to registered listeners. The client is created with the application context when Holder is first
 * loaded. Listeners added to mListeners are notified once on the next result and then removed. The
 * two string getters read the client's last known location and format it, and they return empty
 * text when no location exists.
 */
package com.uc.platform.sample.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.uc.platform.framework.base.app.ApplicationHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocationHelper implements AMapLocationListener {
    private Context mAppContext;
    private AMapLocationClientOption locationOption;

    private LocationHelper(Context appContext) {
        this.mAppContext = appContext;
        this.locationClient = new AMapLocationClient(this.mAppContext);
        this.locationOption = new AMapLocationClientOption();
        locationClient.setLocationListener(this);
        //省电模式
        this.locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //2秒定位一次
        this.locationOption.setInterval(2 * 1000);
        // 启用定位缓存
        this.locationOption.setLocationCacheEnable(true);
        //设置定位一次
        this.locationOption.setOnceLocation(true);
        // Applied last, so the client receives the option after every field above has been set.
        this.locationClient.setLocationOption(this.locationOption);
    }

    public AMapLocationClient locationClient;

    public final List<AMapLocationListener> mListeners = new CopyOnWriteArrayList<>();

    @Override
    final public void onLocationChanged(AMapLocation loc) {
        // notify
        synchronized (mListeners) {
            for (AMapLocationListener listener : mListeners) {
                listener.onLocationChanged(loc);
            }
            // Clearing after the loop makes each registration one-shot, so a listener that wants a
            // later fix must add itself again.
            mListeners.clear();
        }
    }

    final public String getLatLonString() {
        AMapLocation location = this.locationClient.getLastKnownLocation();
        if (location == null) {
            return "";
        }
        double longitude = location.getLongitude();
        // Degrees are multiplied by 360000 and the int cast truncates toward zero. For example,
        // latitude 30.5 gives lat:10980000.
        return "lat:" + ((int) (location.getLatitude() * 360000.0d)) + ";lon:" + ((int) (longitude * 360000.0d));
    }

    final public String getAddressString() {
        AMapLocation location = this.locationClient.getLastKnownLocation();
        if (location == null) {
            return "";
        }
        // Fields appear in a fixed order. isp is always empty and na is always the fixed literal.
        // The other parts come straight from the last known location.
        return "isp:;prov:" + location.getProvince() + ";city:" + location.getCity() + ";na:" + "中国" + ";di:" + location.getDistrict() + ";st:" + location.getStreet() + ";stnum:" + location.getStreetNum() + ";poi:" + location.getPoiName();
    }

    public static final class Holder {
        public static final LocationHelper INSTANCE;

        static {
            INSTANCE = new LocationHelper(ApplicationHolder.InstanceHolder.instance.mApplication);
        }
    }
}
