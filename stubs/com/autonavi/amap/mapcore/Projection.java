/* Stand-in for the AMap 3D map SDK (com.autonavi.amap.mapcore): a type the map delegate interfaces name; nothing
   calls it. */
package com.autonavi.amap.mapcore;

public interface Projection {
}
