/* Stand-in for the AMap location SDK (com.amap.api.location), which can't be had here: a fix with its address. */
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

public final class AMapLocation extends Location {
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String streetNum = "";
    private String poiName = "";

    /** A copy of {@code location}; the address parts are empty until {@link #setAddress} fills them. */
    public AMapLocation(Location location) {
        super(location);
    }

    /** Copies the address parts from a geocoder {@code address}; a missing part stays empty. */
    void setAddress(Address address) {
        province = orEmpty(address.getAdminArea());
        city = orEmpty(address.getLocality());
        district = orEmpty(address.getSubLocality());
        street = orEmpty(address.getThoroughfare());
        streetNum = orEmpty(address.getSubThoroughfare());
        poiName = orEmpty(address.getFeatureName());
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getPoiName() {
        return poiName;
    }

    /** The fix as "key=value" pairs joined by '#': latitude, longitude, then the address parts. */
    @Override
    public String toString() {
        return "latitude=" + getLatitude() + "#longitude=" + getLongitude() + "#province=" + province + "#city=" + city
                + "#district=" + district + "#street=" + street + "#streetNum=" + streetNum + "#poiName=" + poiName;
    }
}
