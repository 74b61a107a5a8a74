/*
 * Base for actions that subclasses apply to a GLMapState in a(GLMapState), sharing a state code, a
 * width and height that subclasses halve into a default anchor, and the flags afl and acK with the
 * point acL, acM.
 */
package com.autonavi.amap.mapcore.d;

import android.graphics.Point;

import com.autonavi.ae.gmap.GLMapState;
import com.autonavi.amap.mapcore.IPoint;

public abstract class a_2 extends com.autonavi.ae.gmap.a_2 {
    public boolean afl;
    public int acL, acM;

    public int width = 0;
    public int height = 0;
    public int state;
    public boolean acK;

    public a_2(int state) {
        this.width = 0;
        this.height = 0;
        this.state = 0;
        this.afl = false;
        this.acK = false;
        this.state = state;
    }
    
    /**
     * 应用动作到核心地图
     *
     */
    public abstract void a(GLMapState glMapState);

    public final void setState(final int nState) {
        state = nState;
    }

    /**
     * Zeroes every field, acL and acM included, so a reused pooled instance carries nothing over.
     */
    public final void reset() {
        this.width = 0;
        this.height = 0;
        this.state = 0;
        this.afl = false;
        this.acK = false;
        acL = 0;
        acM = 0;
    }

    protected static void a(GLMapState glMapState, int nX, int nY, IPoint point) {
        glMapState.a(nX, nY, (Point) point);
    }

}
