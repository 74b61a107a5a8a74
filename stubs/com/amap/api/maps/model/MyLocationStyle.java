/* Stand-in for the AMap 3D map SDK (com.amap.api.maps.model), which can't be had here: how my location is shown. */
package com.amap.api.maps.model;

public final class MyLocationStyle {
    BitmapDescriptor icon;
    int strokeColor = 0xff3f8efc;
    int fillColor = 0x333f8efc;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.fillColor = color;
        return this;
    }

    /** The stand-in shows my location alike for every type and never moves the camera to it. */
    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return icon;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getRadiusFillColor() {
        return fillColor;
    }
}
