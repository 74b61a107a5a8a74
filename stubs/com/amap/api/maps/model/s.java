/* Stand-in for the AMap 3D map SDK's marker (com.amap.api.maps.model), under the names the code calls: a marker the
   map keeps until it is removed. */
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;
import com.autonavi.ae.gmap.GLMapEngine;

public final class s implements Animation.Target {
    private static int count;

    private final String id;
    private final GLMapEngine engine;
    private LatLng position;
    private final BitmapDescriptor icon;

    public s(GLMapEngine engine, MarkerOptions options) {
        synchronized (s.class) {
            this.id = "Marker" + (++count);
        }
        this.engine = engine;
        this.position = options.position;
        this.icon = options.icon;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    /** Moves the marker to position. */
    public void b(LatLng position) {
        this.position = position;
        engine.onMarkerMoved(this);
    }

    /** Takes the marker off the map. */
    public void remove() {
        engine.removeMarker(this);
    }
}
