/* Stand-in for the AMap 3D map SDK (com.amap.api.maps): types the map delegate interfaces name; nothing calls them. */
package com.amap.api.maps;

public interface MapCallbacks {

    interface TileOverlayDelegate {
    }

    interface GroundOverlayDelegate {
    }

    interface MapEventListener {
    }
}
