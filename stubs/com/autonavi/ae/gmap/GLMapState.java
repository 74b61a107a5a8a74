/* Stand-in for the AMap 3D map SDK's camera state (com.autonavi.ae.gmap.GLMapState): the engine can't be had here.
   It keeps the map centre in global pixels (Web Mercator at zoom 20, so the world is 2^28 pixels wide), the zoom
   level, tilt and rotation, and the view size; screen points map to global pixels around the view centre, turned by
   the rotation. Tilt is kept but not projected (the stand-in draws flat). */
package com.autonavi.ae.gmap;

import android.graphics.Point;
import android.graphics.PointF;

import com.amap.api.maps.model.LatLng;

public final class GLMapState {
    static final int WORLD = 256 << 20;
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    private int centerX = WORLD / 2;
    private int centerY = WORLD / 2;
    private float zoom = 10f;
    private float tilt;
    private float rotation;
    private int width;
    private int height;
    private double scale = Math.pow(2, MAX_ZOOM - zoom);

    /** Screen point (x, y) to the global pixel under it. */
    public void a(int x, int y, Point out) {
        double dx = (x - width / 2.0) * scale;
        double dy = (y - height / 2.0) * scale;
        double angle = Math.toRadians(rotation);
        out.x = (int) Math.round(centerX + dx * Math.cos(angle) - dy * Math.sin(angle));
        out.y = (int) Math.round(centerY + dx * Math.sin(angle) + dy * Math.cos(angle));
    }

    /** Stand-in only: the screen point over global pixel (x, y). */
    public void toScreen(int x, int y, PointF out) {
        double angle = Math.toRadians(rotation);
        double dx = (x - (double) centerX) / scale;
        double dy = (y - (double) centerY) / scale;
        out.x = (float) (width / 2.0 + dx * Math.cos(angle) + dy * Math.sin(angle));
        out.y = (float) (height / 2.0 - dx * Math.sin(angle) + dy * Math.cos(angle));
    }

    /** Sets the centre. */
    public void r(int x, int y) {
        centerX = x;
        centerY = y;
    }

    /** Brings the values set since into range and updates what follows from them. */
    public void recalculate() {
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        rotation = ((rotation % 360f) + 360f) % 360f;
        centerX = ((centerX % WORLD) + WORLD) % WORLD;
        centerY = Math.max(0, Math.min(WORLD - 1, centerY));
        scale = Math.pow(2, MAX_ZOOM - zoom);
    }

    /** Tilt in degrees. */
    public float iV() {
        return tilt;
    }

    public void u(float tilt) {
        this.tilt = tilt;
    }

    /** Zoom level. */
    public float iW() {
        return zoom;
    }

    public void v(float zoom) {
        this.zoom = zoom;
    }

    /** Rotation (bearing) in degrees. */
    public float iU() {
        return rotation;
    }

    public void w(float rotation) {
        this.rotation = rotation;
    }

    /** Stand-in only: the view size the screen points are in. */
    public void setViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Stand-in only: the centre as a LatLng. */
    public LatLng getCenter() {
        return toLatLng(centerX, centerY);
    }

    /** Global pixel (x, y) as a LatLng. */
    public static LatLng toLatLng(int x, int y) {
        double longitude = x * 360.0 / WORLD - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2.0 * y / WORLD))));
        return new LatLng(latitude, longitude);
    }

    /** The global pixel of latLng. */
    public static void toGlobalPixel(LatLng latLng, Point out) {
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        out.x = (int) Math.round((latLng.longitude + 180.0) / 360.0 * WORLD);
        out.y = (int) Math.round((0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * WORLD);
    }
}
