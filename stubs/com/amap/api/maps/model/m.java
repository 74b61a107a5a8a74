/* Stand-in for the AMap 3D map SDK's custom style options (com.amap.api.maps.model), under the names the code calls:
   Uf enables the style, Ub is the style data, Ug the extra style data. */
package com.amap.api.maps.model;

public final class m {
    public boolean Uf;
    public byte[] Ub;
    public byte[] Ug;
}
