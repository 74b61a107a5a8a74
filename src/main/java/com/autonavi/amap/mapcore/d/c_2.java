/*
 * A pooled action that takes an anchor, either the centre of width and height or acL, acM when acK
 * is set, and subtracts the truncated target afn, afo. It fills an IPoint from that screen point
 * through a(...) and passes it to state.r() before recalculate(). Its factory is synchronized and
 * reuses pooled instances when available.
 */
package com.autonavi.amap.mapcore.d;

import com.autonavi.ae.gmap.GLMapState;
import com.autonavi.amap.mapcore.IPoint;

public final class c_2 extends a_2 {
    private static final com.autonavi.ae.gmap.e.a_2.b_2<c_2> POOL = new com.autonavi.ae.gmap.e.a_2.b_2<>(1024);
    /**
     * Counts constructor calls only; reuses from the pool leave it unchanged.
     */
    static int afp = 0;
    public float afn = 0.0f;
    public float afo = 0.0f;

    private c_2(int nState, float nTargetX, float nTargetY) {
        super(nState);
        this.afn = nTargetX;
        this.afo = nTargetY;
        ++c_2.afp;
    }

    public synchronized static c_2 a(int nState, float nTargetX, float nTargetY) {
        c_2 instance = POOL.acquire();
        if (instance == null) {
            instance = new c_2(nState, nTargetX, nTargetY);
        } else {
            instance.reset();
            instance.setState(nState);
            instance.afn = nTargetX;
            instance.afo = nTargetY;
        }
        return instance;
    }

    public final void recycle() {
        POOL.release(this);
    }

    @Override
    public final void a(GLMapState state) {
        final int targetX = (int) this.afn;
        final int targetY = (int) this.afo;
        float anchorX = (float) (width >> 1);
        float anchorY = (float) (height >> 1);
        if (acK) {
            anchorX = (float) acL;
            anchorY = (float) acM;
        }
        // With width 1080, height 1920 and target (100, 200), the anchor is (540, 960) and the
        // point passed on is (440, 760).
        final int screenX = (int) (anchorX - targetX);
        final int screenY = (int) (anchorY - targetY);
        final IPoint point = IPoint.obtain();
        a(state, screenX, screenY, point);
        state.r(point.x, point.y);
        state.recalculate();
        point.recycle();
    }
}
