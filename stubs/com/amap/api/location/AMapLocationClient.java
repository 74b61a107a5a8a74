/* Stand-in for the AMap location SDK (com.amap.api.location), which can't be had here: a plain client on the
 * device's own LocationManager (network provider) and Geocoder. It delivers no fix unless the device (or a test,
 * through the platform's location service) gives one, or when location permission is missing. */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public final class AMapLocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Handler workHandler;
    private volatile AMapLocationListener listener;
    private volatile AMapLocationClientOption option = new AMapLocationClientOption();
    private volatile AMapLocation lastKnownLocation;

    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (option.onceLocation) {
                locationManager().removeUpdates(this);
            }
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The listener fixes are delivered to, on the main thread. */
    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Applies to the next {@link #startLocation()}. */
    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * Starts locating on a worker thread: with the cache enabled the device's last known fix is
     * delivered at once (and, locating once, that ends it); otherwise fixes are requested every
     * interval, and locating once stops after the first.
     */
    public void startLocation() {
        workHandler().post(new Runnable() {
            @Override
            public void run() {
                AMapLocationClientOption current = option;
                // The network provider is used whatever the option's locationMode says, unlike the
                // AMap SDK, which picks its location sources by that mode.
                String provider = LocationManager.NETWORK_PROVIDER;
                try {
                    LocationManager manager = locationManager();
                    if (current.locationCacheEnable) {
                        Location last = manager.getLastKnownLocation(provider);
                        if (last != null) {
                            deliver(last);
                            if (current.onceLocation) {
                                return;
                            }
                        }
                    }
                    manager.requestLocationUpdates(provider, current.interval, 0f, systemListener,
                            workHandler().getLooper());
                } catch (SecurityException | IllegalArgumentException e) {
                    // no location permission or no such provider on this device: no fix
                }
            }
        });
    }

    /** The last fix this client delivered, or null. */
    public AMapLocation getLastKnownLocation() {
        return lastKnownLocation;
    }

    /** Runs on the worker thread: adds the address when the geocoder has one, then hands the fix on. */
    private void deliver(Location location) {
        final AMapLocation fix = new AMapLocation(location);
        if (Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context).getFromLocation(
                        location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    fix.setAddress(addresses.get(0));
                }
            } catch (IOException | IllegalArgumentException e) {
                // no address for this fix
            }
        }
        lastKnownLocation = fix;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AMapLocationListener current = listener;
                if (current != null) {
                    current.onLocationChanged(fix);
                }
            }
        });
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private synchronized Handler workHandler() {
        if (workHandler == null) {
            HandlerThread thread = new HandlerThread("AMapLocationClient");
            thread.start();
            workHandler = new Handler(thread.getLooper());
        }
        return workHandler;
    }
}
