/* Stand-in for the AMap 3D map SDK's UI settings (com.amap.api.maps), under the names the code calls: the stand-in
   map draws no controls, so its switches change nothing. */
package com.amap.api.maps;

public final class MapUiSettings {

    public void C(boolean enabled) {
    }

    public void A(boolean enabled) {
    }
}
