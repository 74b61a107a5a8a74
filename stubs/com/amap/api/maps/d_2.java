/* Stand-in for the AMap 3D map SDK's camera update (com.amap.api.maps), under the name the code calls. */
package com.amap.api.maps;

import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;

public final class d_2 {
    final AbstractCameraUpdateMessage message;

    public d_2(AbstractCameraUpdateMessage message) {
        this.message = message;
    }
}
