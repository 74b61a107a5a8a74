/* Stand-in for the AMap 3D map SDK's map controller (com.amap.api.maps.AMap), under the names the code calls: the
   map engine and its online service can't be had here. It hands camera updates, markers, the style and the camera
   listener to its engine (Th, the GLMapEngine stand-in), takes my location from the AMap location stand-in, and
   turns the map view's touches into the touch listener's calls, drags of the map and marker clicks. */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.PointF;
import android.location.Location;
import android.view.MotionEvent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.s;
import com.autonavi.ae.gmap.GLMapEngine;
import com.autonavi.ae.gmap.GLMapState;

import java.util.List;

public final class AMap extends a_2 {
    /** Half the width and the height of a marker drawn without an icon, in pixels. */
    static final int MARKER_SIZE = 20;
    /** How far a finger moves before a touch drags the map, in pixels. */
    private static final int TOUCH_SLOP = 8;

    public final GLMapEngine Th;
    private final MapUiSettings uiSettings = new MapUiSettings();
    private final AMapLocationClient locationClient;
    private o markerClickListener;
    private n touchListener;
    private boolean myLocationEnabled;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private float lastX;
    private float lastY;
    private boolean dragging;

    AMap(Context context, final Runnable refresh) {
        Th = new GLMapEngine(context, refresh);
        locationClient = new AMapLocationClient(context);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                refresh.run();
            }
        });
    }

    /** Shows my location (located when the map resumes) or hides it. */
    public void O(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /** My location, or null when it is hidden or not located yet. */
    public Location gp() {
        return myLocationEnabled ? locationClient.getLastKnownLocation() : null;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void a(MyLocationStyle style) {
        this.myLocationStyle = style;
    }

    public void a(o listener) {
        this.markerClickListener = listener;
    }

    public void a(n listener) {
        this.touchListener = listener;
    }

    public MapUiSettings ia() {
        return uiSettings;
    }

    /** Moves the camera as update says. */
    public void b(d_2 update) {
        Th.moveCamera(update.message);
    }

    @Override
    public s b(MarkerOptions options) {
        return Th.addMarker(options);
    }

    void onResume() {
        Th.onResume();
        if (myLocationEnabled) {
            locationClient.startLocation();
        }
    }

    void onPause() {
        Th.onPause();
    }

    /**
     * A touch on the map view: the touch listener gets it first; a finger that moves past the slop drags the map
     * (camera change, then its finish on release); a release without a drag clicks the topmost marker under it.
     */
    void onTouch(MotionEvent event) {
        if (touchListener != null) {
            touchListener.i(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                if (!dragging && Math.max(Math.abs(dx), Math.abs(dy)) < TOUCH_SLOP) {
                    break;
                }
                dragging = true;
                Th.moveBy(dx, dy);
                Th.cameraChanged(false);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    Th.cameraChanged(true);
                } else {
                    s marker = markerAt(event.getX(), event.getY());
                    if (marker != null && markerClickListener != null) {
                        markerClickListener.b(marker);
                    }
                }
                break;
            default:
                break;
        }
    }

    /** The topmost marker whose icon covers the screen point (x, y), or null. */
    private s markerAt(float x, float y) {
        List<s> markers = Th.getMarkers();
        PointF screen = new PointF();
        android.graphics.Point global = new android.graphics.Point();
        for (int i = markers.size() - 1; i >= 0; i--) {
            s marker = markers.get(i);
            if (marker.getPosition() == null) {
                continue;
            }
            GLMapState.toGlobalPixel(marker.getPosition(), global);
            Th.getState().toScreen(global.x, global.y, screen);
            float halfWidth = marker.getIcon() == null ? MARKER_SIZE : marker.getIcon().getBitmap().getWidth() / 2f;
            float height = marker.getIcon() == null ? 2 * MARKER_SIZE : marker.getIcon().getBitmap().getHeight();
            if (x >= screen.x - halfWidth && x <= screen.x + halfWidth && y >= screen.y - height && y <= screen.y) {
                return marker;
            }
        }
        return null;
    }

    /** Listens for marker clicks; true when the click was handled. */
    public interface o {
        boolean b(s marker);
    }

    /** Gets every touch on the map. */
    public interface n {
        void i(MotionEvent event);
    }

    /** Listens for camera changes ({@code e}) and their finish ({@code f}). */
    public interface g {
        void e(CameraPosition position);

        void f(CameraPosition position);
    }
}
