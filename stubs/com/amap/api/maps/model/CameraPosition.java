/* Stand-in for the AMap 3D map SDK (com.amap.api.maps.model), under the names the code calls: a camera position.
   NaN (or a null target) in a position given to the map means "keep the current value". */
package com.amap.api.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    /** A position at target and zoom, untilted, facing north. */
    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        return new CameraPosition(target, zoom, 0f, 0f);
    }

    public static a_2 builder() {
        return new a_2();
    }

    /** Builds a position field by field. */
    public static final class a_2 {
        public LatLng target;
        public float zoom;
        public float bearing;
        public float tilt;

        /** The position built from the fields. */
        public CameraPosition ih() {
            return new CameraPosition(target, zoom, tilt, bearing);
        }
    }
}
