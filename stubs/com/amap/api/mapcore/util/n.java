/* Stand-in for the AMap 3D map SDK's camera update message factory (com.amap.api.mapcore.util), under the name the
   code calls. */
package com.amap.api.mapcore.util;

import com.amap.api.maps.model.CameraPosition;
import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;

public final class n {
    private n() {
    }

    /** A message that moves the camera to position (its NaN values and null target keep the current ones). */
    public static AbstractCameraUpdateMessage a(CameraPosition position) {
        return new AbstractCameraUpdateMessage(position);
    }
}
