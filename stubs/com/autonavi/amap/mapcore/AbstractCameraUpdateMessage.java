/* Stand-in for the AMap 3D map SDK's camera update message (com.autonavi.amap.mapcore): the engine can't be had
   here. It is the camera position to go to; a null target or a NaN value keeps the current one. The map engine
   stand-in (GLMapEngine) applies it through the project's pooled actions. */
package com.autonavi.amap.mapcore;

import com.amap.api.maps.model.CameraPosition;

public class AbstractCameraUpdateMessage {
    public final CameraPosition position;

    public AbstractCameraUpdateMessage(CameraPosition position) {
        this.position = position;
    }
}
