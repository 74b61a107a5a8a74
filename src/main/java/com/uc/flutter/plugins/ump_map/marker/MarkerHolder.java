/*
 * Wraps an object of type s, caches its getId() value when constructed, and forwards setPosition
 * to its b method; MarkerManager later uses the cached id as its idMap key.
 */
package com.uc.flutter.plugins.ump_map.marker;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.s;

public final class MarkerHolder implements MarkerPositionTarget {
    final String markerId;
    final s marker;

    MarkerHolder(s marker) {
        this.marker = marker;
        this.markerId = marker.getId();
    }

    @Override
    public final void setPosition(LatLng position) {
        marker.b(position);
    }
}
