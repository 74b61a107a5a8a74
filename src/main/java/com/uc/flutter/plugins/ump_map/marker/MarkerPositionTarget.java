/*
 * Common setPosition contract, so a LatLng can go either to options still being built or to an
 * existing wrapped object.
 */
package com.uc.flutter.plugins.ump_map.marker;

import com.amap.api.maps.model.LatLng;

public interface MarkerPositionTarget {
    void setPosition(LatLng position);
}
