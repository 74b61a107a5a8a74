/* Stand-in for the AMap 3D map SDK's camera update factory (com.amap.api.maps), under the names the code calls. */
package com.amap.api.maps;

import com.amap.api.mapcore.util.n;
import com.amap.api.maps.model.CameraPosition;

public final class e_2 {
    private e_2() {
    }

    /** Moves the camera to position. */
    public static d_2 g(CameraPosition position) {
        return new d_2(n.a(position));
    }

    /** Zooms to zoom, keeping the rest of the camera. */
    public static d_2 k(float zoom) {
        return new d_2(n.a(new CameraPosition(null, zoom, Float.NaN, Float.NaN)));
    }
}
