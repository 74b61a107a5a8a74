/* Stand-in for the AMap 3D map SDK (com.amap.api.maps), under the name the code calls: the map controller's marker
   part. AMap is the same map under its public name and extends it. */
package com.amap.api.maps;

import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.s;

public abstract class a_2 {

    /** Adds a marker as options say and returns it. */
    public abstract s b(MarkerOptions options);
}
