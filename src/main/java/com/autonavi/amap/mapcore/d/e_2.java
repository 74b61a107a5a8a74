/*
 * A pooled action like d_2 but for the value from state.iU(): applyDelta() adds afs to it and
 * writes it through w(). The pivot comes from afq, afr, or from the centre of width and height
 * when afl is set. The same before-and-after reading of the pivot with r() then shifts the result
 * back so the pivot point holds.
 */
package com.autonavi.amap.mapcore.d;

import com.autonavi.ae.gmap.GLMapState;
import com.autonavi.amap.mapcore.IPoint;

public final class e_2 extends a_2 {
    private static final com.autonavi.ae.gmap.e.a_2.b_2<e_2> POOL = new com.autonavi.ae.gmap.e.a_2.b_2<>(256);
    public float afs = 0;
    public int afq = 0;
    public int afr = 0;

    private e_2(int nState, float delta, int pivotX, int pivotY) {
        super(nState);
        this.afq = 0;
        this.afr = 0;
        this.afs = 0;
        this.init(nState, delta, pivotX, pivotY);
    }

    public static e_2 c(int nState, float delta, int pivotX, int pivotY) {
        e_2 instance = POOL.acquire();
        if (instance == null) {
            instance = new e_2(nState, delta, pivotX, pivotY);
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
        // With acK set, applyDelta() runs alone with no pivot correction, unlike d_2 where acK only
        // replaces the pivot.
        if (super.acK) {
            this.applyDelta(state);
            return;
        }
        int pivotX = this.afq;
        int pivotY = this.afr;
        // width and height are 0 after reset() until a caller sets them, so afl then gives pivot
        // (0, 0) and no correction; with 1080 by 1920 the pivot is (540, 960).
        if (super.afl) {
            pivotX = super.width >> 1;
            pivotY = super.height >> 1;
        }
        // 保持支点下的地图坐标不变
        IPoint pivotAfter = null;
        IPoint pivotBefore = null;
        if (pivotX > 0 || pivotY > 0) {
            pivotBefore = IPoint.obtain();
            pivotAfter = IPoint.obtain();
            a(state, pivotX, pivotY, pivotBefore);
            state.r(pivotBefore.x, pivotBefore.y);
        }
        // applyDelta() already calls recalculate(), so the pivot read below sees the updated state.
        this.applyDelta(state);
        if (pivotX > 0 || pivotY > 0) {
            a(state, pivotX, pivotY, pivotAfter);
            if (pivotBefore != null) {
                // With pivotBefore (300, 400) and pivotAfter (280, 420), r() receives (320, 380).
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
        setState(state);
        this.afs = delta;
        this.afq = pivotX;
        this.afr = pivotY;
    }

    /**
     * The delta builds on the current value: iU() 30 and afs 15 write 45.
     */
    private void applyDelta(GLMapState state) {
        state.w(this.afs + state.iU());
        state.recalculate();
    }
}
