/* Stand-in for the AMap 3D map SDK's map engine (com.autonavi.ae.gmap.GLMapEngine): the native engine, its renderer
   and its online map service can't be had here. It keeps what the map is given (camera, markers, custom style, camera
   listener) and answers from it. Camera moves run through the project's pooled actions (com.autonavi.amap.mapcore.d)
   on its GLMapState; while the map is open NetworkMonitor2 watches the network; the tile under the centre is fetched
   through TileDownloadListener from the address in the system property "amap.tile.url" (unset: no tiles). */
package com.autonavi.ae.gmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.mapcore.util.Downloader;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.m;
import com.amap.api.maps.model.s;
import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.d.b_2;
import com.autonavi.amap.mapcore.d.c_2;
import com.autonavi.amap.mapcore.d.d_2;
import com.autonavi.amap.mapcore.d.e_2;
import com.autonavi.amap.mapcore.network.NetworkMonitor2;
import com.autonavi.amap.mapcore.network.TileDownloadListener;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GLMapEngine implements NetworkMonitor2.ConnectivityListener {
    /** The system property naming the tile server; a tile is asked for as {@code <url>?z=&x=&y=}. */
    public static final String TILE_URL_PROPERTY = "amap.tile.url";

    private final Context context;
    private final Runnable refresh;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final GLMapState state = new GLMapState();
    private final List<s> markers = new ArrayList<>();
    private final NetworkMonitor2 networkMonitor = new NetworkMonitor2();
    private final Map<Long, ByteArrayOutputStream> downloads = new HashMap<>();
    private AMap.g cameraListener;
    private m style;
    private String tileKey;
    private Bitmap tile;
    private long nextTaskId;

    /** An engine whose changes to what is shown call refresh. */
    public GLMapEngine(Context context, Runnable refresh) {
        this.context = context;
        this.refresh = refresh;
        networkMonitor.listener = this;
    }

    /** Applies a custom style. */
    public void a(m style) {
        this.style = style;
        refresh.run();
    }

    /** Sets the listener of camera changes (replacing the one before). */
    public void a(AMap.g listener) {
        this.cameraListener = listener;
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
        refresh.run();
    }

    public m getStyle() {
        return style;
    }

    public GLMapState getState() {
        return state;
    }

    public Bitmap getTile() {
        return tile;
    }

    public s addMarker(MarkerOptions options) {
        s marker = new s(this, options);
        markers.add(marker);
        refresh.run();
        return marker;
    }

    public List<s> getMarkers() {
        return new ArrayList<>(markers);
    }

    public void removeMarker(s marker) {
        markers.remove(marker);
        refresh.run();
    }

    public void onMarkerMoved(s marker) {
        refresh.run();
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(state.getCenter(), state.iW(), state.iV(), state.iU());
    }

    /**
     * Moves the camera as message says: its target through a move action (to within a screen pixel), its zoom,
     * bearing and tilt through a zoom, rotate and tilt action; then tells the camera listener of the change and its
     * finish.
     */
    public void moveCamera(AbstractCameraUpdateMessage message) {
        CameraPosition position = message.position;
        if (!Float.isNaN(position.zoom)) {
            d_2 zoom = d_2.a(0, position.zoom - state.iW(), 0, 0);
            zoom.a(state);
            zoom.recycle();
        }
        if (!Float.isNaN(position.bearing)) {
            e_2 rotate = e_2.c(0, position.bearing - state.iU(), 0, 0);
            rotate.a(state);
            rotate.recycle();
        }
        if (!Float.isNaN(position.tilt)) {
            b_2 tilt = b_2.b(0, position.tilt - state.iV());
            tilt.a(state);
            tilt.recycle();
        }
        if (position.target != null) {
            IPoint target = IPoint.obtain();
            GLMapState.toGlobalPixel(position.target, target);
            android.graphics.PointF screen = new android.graphics.PointF();
            state.toScreen(target.x, target.y, screen);
            target.recycle();
            moveBy((state.getWidth() >> 1) - screen.x, (state.getHeight() >> 1) - screen.y);
        }
        cameraChanged(true);
    }

    /** Moves the map by a finger's offset (dx, dy) in screen pixels. */
    public void moveBy(float dx, float dy) {
        c_2 move = c_2.a(0, Math.round(dx), Math.round(dy));
        move.width = state.getWidth();
        move.height = state.getHeight();
        move.a(state);
        move.recycle();
    }

    /** Tells the camera listener the camera changed, and that the change is finished when finished. */
    public void cameraChanged(boolean finished) {
        refresh.run();
        AMap.g listener = cameraListener;
        if (listener != null) {
            listener.e(getCameraPosition());
            if (finished) {
                listener.f(getCameraPosition());
            }
        }
        if (finished) {
            fetchTile();
        }
    }

    /** The map is shown: watch the network and fetch the tile. */
    public void onResume() {
        networkMonitor.setMonitoring(context, true);
        fetchTile();
    }

    /** The map is hidden: stop watching the network. */
    public void onPause() {
        networkMonitor.setMonitoring(context, false);
    }

    @Override
    public void onConnectivityChanged(Context context) {
        if (NetworkMonitor2.isNetworkConnected(context)) {
            tileKey = null;
            fetchTile();
        }
    }

    /** Asks the tile server, when one is set, for the tile under the centre at the current whole zoom level. */
    private void fetchTile() {
        String url = System.getProperty(TILE_URL_PROPERTY);
        if (url == null || url.isEmpty()) {
            return;
        }
        int zoom = (int) state.iW();
        Point center = new Point();
        state.a(state.getWidth() >> 1, state.getHeight() >> 1, center);
        int shift = 8 + (int) GLMapState.MAX_ZOOM - zoom;
        String key = "?z=" + zoom + "&x=" + (center.x >> shift) + "&y=" + (center.y >> shift);
        if (key.equals(tileKey)) {
            return;
        }
        tileKey = key;
        TileDownloadListener.TaskHandle handle = new TileDownloadListener.TaskHandle();
        synchronized (downloads) {
            handle.taskId = ++nextTaskId;
            downloads.put(handle.taskId, new ByteArrayOutputStream());
        }
        TileDownloadListener listener = new TileDownloadListener(this, handle);
        listener.downloader = new Downloader(url + key, listener);
        listener.downloader.start();
    }

    public void onDownloadData(int taskId, long handleTaskId, byte[] data, int length) {
        synchronized (downloads) {
            ByteArrayOutputStream bytes = downloads.get(handleTaskId);
            if (bytes != null) {
                bytes.write(data, 0, length);
            }
        }
    }

    public void onDownloadFinished(int taskId, long handleTaskId) {
        ByteArrayOutputStream bytes;
        synchronized (downloads) {
            bytes = downloads.remove(handleTaskId);
        }
        if (bytes == null) {
            return;
        }
        final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null) {
                    tile = bitmap;
                    refresh.run();
                }
            }
        });
    }

    public void onDownloadStopped(int taskId, long handleTaskId) {
        synchronized (downloads) {
            downloads.remove(handleTaskId);
        }
    }
}
