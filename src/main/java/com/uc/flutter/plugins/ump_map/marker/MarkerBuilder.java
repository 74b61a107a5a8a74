/*
 * Collects marker settings in a MarkerOptions: setPosition writes the position into it, and
 * MarkerManager reads the package-private options field once the entry has been parsed.
 */
package com.uc.flutter.plugins.ump_map.marker;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

public final class MarkerBuilder implements MarkerPositionTarget {
    final MarkerOptions options = new MarkerOptions();

    MarkerBuilder() {
    }

    @Override
    public final void setPosition(LatLng position) {
        options.position(position);
    }
}
