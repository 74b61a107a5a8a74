/* Stand-in for the AMap 3D map SDK (com.amap.api.maps.model): a type the map delegate interfaces name; nothing calls
   it. */
package com.amap.api.maps.model;

public interface ModelData {
}
