/*
 * A pooled action that adds afm to the value from state.iV() and passes the limited result to u()
 * before recalculate(); b() reuses a pooled instance or builds one, and recycle() returns it to
 * the pool.
 */
package com.autonavi.amap.mapcore.d;

import com.autonavi.ae.gmap.GLMapState;

public final class b_2 extends a_2 {
    private static final com.autonavi.ae.gmap.e.a_2.b_2<b_2> POOL = new com.autonavi.ae.gmap.e.a_2.b_2<>(256);
    public float afm = 0;

    private b_2(int nState, float delta) {
        super(nState);
        this.afm = 0;
        this.afm = delta;
    }

    public static b_2 b(int nState, float delta) {
        b_2 instance = POOL.acquire();
        if (instance == null) {
            instance = new b_2(nState, delta);
        } else {
            instance.reset();
        }
        instance.init(nState, delta);
        return instance;
    }

    public final void recycle() {
        POOL.release(this);
    }

    @Override
    public final void a(GLMapState state) {
        final float target =state.iV() + afm;
        float result = target < 0.0f? 0.0f: target > 80.0f? 80.0f: target;
        // 限制在[0, 80]内；从40以上减小且仍大于40时，停在40
        if (result == target && state.iV()> 40.0f && result> 40.0f && state.iV() >result) {
            result = 40.0f;
        }
        state.u(result);
        state.recalculate();
    }

    private void init(int nState, float delta) {
        setState(nState);
        this.afm = delta;
    }
}
