/*
 * A pooled action that adds afm to state.iW() and writes the sum through v(). Unless afl is set,
 * it holds a pivot in place: the pivot (afq, afr, or acL, acM when acK is set) is read into
 * pivotBefore and passed to r(), and then the value changes. The pivot is read again into
 * pivotAfter, and r() gets the point reflected through pivotBefore to cancel the drift. Both
 * IPoints are recycled at the end.
 */
package com.autonavi.amap.mapcore.d;

import com.autonavi.ae.gmap.GLMapState;
import com.autonavi.amap.mapcore.IPoint;

public final class d_2 extends a_2 {
    private static final com.autonavi.ae.gmap.e.a_2.b_2<d_2> POOL = new com.autonavi.ae.gmap.e.a_2.b_2<>(256);
    public float afm = 0;
    public int afq = 0;
    public int afr = 0;

    private d_2(int nState, float delta, int pivotX, int pivotY) {
        super(nState);
        this.afq = 0;
        this.afr = 0;
        this.afm = 0;
        this.init(nState, delta, pivotX, pivotY);
        this.afm = delta;
        this.afq = pivotX;
        this.afr = pivotY;
    }

    /**
     * reset() clears only base fields, so init() must set afm, afq and afr again on reuse.
     */
    public static d_2 a(int nState, float delta, int pivotX, int pivotY) {
        d_2 instance = POOL.acquire();
        if (instance == null) {
            instance = new d_2(nState, delta, pivotX, pivotY);
        } else {
            instance.reset();
            instance.init(nState, delta, pivotX, pivotY);
        }
        return instance;
    }

    public final void recycle() {
        POOL.release(this);
    }

    @Override
    public final void a(GLMapState state) {
        final float target = this.afm + state.iW();
        // afl skips all pivot work, including the acK pivot.
        if (super.afl) {
            state.v(target);
            state.recalculate();
            return;
        }
        int pivotX = this.afq;
        int pivotY = this.afr;
        if (super.acK) {
            pivotX = super.acL;
            pivotY = super.acM;
        }
        // 保持支点下的地图坐标不变
        IPoint pivotAfter = null;
        IPoint pivotBefore = null;
        // Correction runs only when a pivot coordinate is positive; a pivot of (0, 0) means none.
        if (pivotX > 0 || pivotY > 0) {
            pivotBefore = IPoint.obtain();
            pivotAfter = IPoint.obtain();
            a(state, pivotX, pivotY, pivotBefore);
            state.r(pivotBefore.x, pivotBefore.y);
        }
        state.v(target);
        state.recalculate();
        if (pivotX > 0 || pivotY > 0) {
            a(state, pivotX, pivotY, pivotAfter);
            if (pivotBefore != null) {
                // If pivotBefore is (1000, 500) and pivotAfter (1010, 490), r() receives (990,
                // 510), mirroring the shift back.
                state.r(pivotBefore.x * 2 - pivotAfter.x, pivotBefore.y * 2 - pivotAfter.y);
            }
            state.recalculate();
        }
        if (pivotBefore != null) {
            pivotBefore.recycle();
        }
        if (pivotAfter != null) {
            pivotAfter.recycle();
        }
    }

    private void init(int state, float delta, int pivotX, int pivotY) {
        this.setState(state);
        this.afm = delta;
        this.afq = pivotX;
        this.afr = pivotY;
    }
}
