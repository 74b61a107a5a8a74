/* Stand-in for the AMap 3D map SDK's pooled point (com.autonavi.amap.mapcore.IPoint): a map point in the engine's
   global pixels (see GLMapState). */
package com.autonavi.amap.mapcore;

import android.graphics.Point;

import com.autonavi.ae.gmap.e.a_2;

public final class IPoint extends Point {
    private static final a_2.b_2<IPoint> POOL = new a_2.b_2<>(32);

    public static IPoint obtain() {
        IPoint point = POOL.acquire();
        return point == null ? new IPoint() : point;
    }

    public void recycle() {
        set(0, 0);
        POOL.release(this);
    }
}
