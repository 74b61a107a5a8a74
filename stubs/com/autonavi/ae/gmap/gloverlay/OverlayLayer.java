/* Stand-in for the AMap 3D map SDK (com.autonavi.ae.gmap.gloverlay): a type the map delegate interfaces name;
   nothing calls it. */
package com.autonavi.ae.gmap.gloverlay;

public interface OverlayLayer {
}
