/*
 * Checks the pooled camera actions b_2, c_2, d_2 and e_2 by applying each to a fresh GLMapState
 * sized 1080 by 1920 and comparing what the state reports before and after. Pixels are passed to
 * state.a, and a move, zoom or rotation is judged by which Point that call writes for a given
 * pixel afterwards. Every action is recycled after use, and the last test checks that the pool
 * hands the same object back with its fields reset.
 */
package com.autonavi.amap.mapcore.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.graphics.Point;

import com.autonavi.ae.gmap.GLMapState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pooled camera actions the map engine applies to its state: the worked numbers of their comments. */
@RunWith(RobolectricTestRunner.class)
public class CameraActionsTest {

    /**
     * Each call builds a new state, so no test sees another's changes.
     */
    private static GLMapState state() {
        GLMapState state = new GLMapState();
        state.setViewSize(1080, 1920);
        state.recalculate();
        return state;
    }

    private static Point under(GLMapState state, int x, int y) {
        Point point = new Point();
        state.a(x, y, point);
        return point;
    }

    /**
     * Applies one tilt step of delta from the value set through u, and returns what iV reads
     * afterwards.
     */
    private static float tilt(float from, float delta) {
        GLMapState state = state();
        state.u(from);
        b_2 action = b_2.b(0, delta);
        action.a(state);
        action.recycle();
        return state.iV();
    }

    @Test
    public void tiltStaysInZeroToEightyAndStopsAtFortyOnTheWayDown() {
        // 78 + 5 = 83 is held at 80. 60 − 5 = 55 still lands on 40. 30 + 5 = 35 passes freely. 3 −
        // 5 = −2 is held at 0.
        assertEquals(80f, tilt(78, 5), 0f);
        assertEquals(40f, tilt(60, -5), 0f);
        assertEquals(35f, tilt(30, 5), 0f);
        assertEquals(0f, tilt(3, -5), 0f);
    }

    @Test
    public void moveCentresThePointAtTheViewCentreLessTheOffset() {
        GLMapState state = state();
        // The centre (540, 960) less the offsets 100 and 200 is (440, 760). After the move, the
        // Point sampled here must be the one under the centre.
        Point expected = under(state, 440, 760);
        c_2 move = c_2.a(0, 100, 200);
        move.width = 1080;
        move.height = 1920;
        move.a(state);
        move.recycle();
        assertEquals(expected, under(state, 540, 960));
    }

    @Test
    public void zoomAndRotationKeepTheMapPointUnderTheirPivot() {
        GLMapState state = state();
        Point pivot = under(state, 300, 400);
        d_2 zoom = d_2.a(0, 2, 300, 400);
        zoom.a(state);
        zoom.recycle();
        assertEquals(12f, state.iW(), 0f);
        Point after = under(state, 300, 400);
        // A tolerance of one pixel allows for rounding after the zoom step of 2 that brings iW to
        // 12.
        assertEquals(pivot.x, after.x, 1);
        assertEquals(pivot.y, after.y, 1);

        // Rotation starts from 30, so a step of 15 must read 45. With afl set, the test expects
        // the view centre's point to stay, not the pixel (100, 100) passed to c.
        state.w(30);
        Point centre = under(state, 540, 960);
        e_2 rotate = e_2.c(0, 15, 100, 100);
        rotate.afl = true;
        rotate.width = 1080;
        rotate.height = 1920;
        rotate.a(state);
        rotate.recycle();
        assertEquals(45f, state.iU(), 0f);
        assertEquals(centre, under(state, 540, 960));
    }

    @Test
    public void aRecycledActionComesBackResetWithItsNewValues() {
        // The first action is marked through acK and recycled, so the next b call must return it.
        // acK false, state 1 and afm 3 show that the pool clears the mark and writes the new
        // values.
        b_2 first = b_2.b(0, 5);
        first.acK = true;
        first.recycle();
        b_2 again = b_2.b(1, 3);
        assertSame(first, again);
        assertFalse(again.acK);
        assertEquals(1, again.state);
        assertEquals(3f, again.afm, 0f);
    }
}
