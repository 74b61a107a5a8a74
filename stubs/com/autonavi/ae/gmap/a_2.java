/* Stand-in for the AMap 3D map SDK's map engine (com.autonavi.ae.gmap), under the name the code calls: the base of
   the actions the engine applies to its GLMapState (the project's pooled actions in com.autonavi.amap.mapcore.d). */
package com.autonavi.ae.gmap;

public abstract class a_2 {
}
