/*
 * Contract for the object behind a map. It creates circles and markers from option objects, holds
 * overlays, and reports camera, zoom range, map type, size, projection and my-location data. It
 * takes listeners and tile, ground overlay and event callbacks. It also carries lifecycle calls
 * for the activity and the map, touch input, and OpenGL surface callbacks whose signatures match
 * Android's GLSurfaceView.Renderer. queueEvent and requestRender let callers hand work to the
 * implementation and ask for a new frame.
 */
package com.autonavi.amap.mapcore.interfaces;

import android.location.Location;
import android.os.Handler;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.MapCallbacks;
import com.amap.api.maps.MapUiSettings;
import com.amap.api.maps.OnCameraChangeListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.OnMapClickListener;
import com.autonavi.ae.gmap.GLMapState;
import com.autonavi.ae.gmap.gloverlay.BaseMapOverlay;
import com.autonavi.ae.gmap.gloverlay.OverlayLayer;
import com.autonavi.amap.mapcore.Projection;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public interface MapDelegate {
    /**
     * Each add method turns an options object into a proxy for the new circle or marker.
     */
    com.amap.api.maps.model.CircleProxy addCircle(CircleOptions circleOptions)
            throws RemoteException;

    com.amap.api.maps.model.MarkerProxy addMarker(MarkerOptions markerOptions)
            throws RemoteException;

    /**
     * Takes an explicit position, unlike addOverlay, which takes a BaseMapOverlay with no index.
     */
    void addOverlayAt(int index, OverlayLayer overlay);

    void clear() throws RemoteException;

    void destroy();

    CameraPosition getCameraPosition() throws RemoteException;

    float getMaxZoomLevel();

    float getMinZoomLevel();

    int getMapType() throws RemoteException;

    View getView() throws RemoteException;

    boolean isMyLocationEnabled() throws RemoteException;

    Location getMyLocation() throws RemoteException;

    int getRenderMode();

    MapUiSettings getUiSettings() throws RemoteException;

    void onActivityPause();

    void onActivityResume();

    /**
     * onSurfaceCreated, onSurfaceChanged and onDrawFrame take the same parameters as the matching
     * GLSurfaceView.Renderer methods.
     */
    void onDrawFrame(GL10 gl10);

    void onMapReady();

    void onMapPause();

    void onMapResume();

    void onSurfaceChanged(GL10 gl10, int i, int j);

    void onSurfaceCreated(GL10 gl10, EGLConfig eglconfig);

    void setOnCameraChangeListener(OnCameraChangeListener changeListener) throws RemoteException;

    void setOnMapClickListener(OnMapClickListener mapClickListener);

    void setMyLocationStyle(MyLocationStyle myLocationStyle) throws RemoteException;

    void setTrafficEnabled(boolean flag) throws RemoteException;

    void setOptionEnabled(boolean flag);

    /**
     * Pairs with getRenderMode, which reads the value back as an int.
     */
    void setRenderModeValue(int renderMode);

    /**
     * Takes an int, while the zoom range getters return floats.
     */
    void setZoomLevel(int zoomLevel) throws RemoteException;

    boolean onTouchEvent(MotionEvent e);

    Handler getHandler();

    void setTileOverlayDelegate(MapCallbacks.TileOverlayDelegate tileOverlayDelegate) throws RemoteException;

    void setGroundOverlayDelegate(MapCallbacks.GroundOverlayDelegate groundOverlayDelegate) throws RemoteException;

    void setMapEventListener(MapCallbacks.MapEventListener listener) throws RemoteException;

    int getWidth();
    
    int getHeight();

    Projection getProjection();

    void addOverlay(BaseMapOverlay overlay);

    void queueEvent(Runnable paramRunnable);

    /**
     * Counterpart of setOnCameraChangeListener.
     */
    void removeOnCameraChangeListener(OnCameraChangeListener listener) throws RemoteException;

    void setMapState(GLMapState state);

    boolean isMapLoaded();

    void requestRender();
}
