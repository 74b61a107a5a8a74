/*
 * Switches for the map's UI controls and gestures: compass, scale, zoom controls and gestures,
 * scroll, tilt and rotate gestures, the my-location button, the indoor switch and the logo
 * position.
 */
package com.autonavi.amap.mapcore.interfaces;

import android.os.RemoteException;

public interface UiSettings {


    boolean isCompassEnabled() throws RemoteException;

    boolean isScaleControlsEnabled() throws RemoteException;

    boolean isZoomGesturesEnabled() throws RemoteException;

    void setCompassEnabled(boolean enabled) throws RemoteException;

    /**
     * The position is passed as a plain int index.
     */
    void setLogoPosition(int index) throws RemoteException;


    void setScaleControlsEnabled(boolean enabled) throws RemoteException;

    void setScrollGesturesEnabled(boolean enabled) throws RemoteException;

    void setZoomGesturesEnabled(boolean enabled) throws RemoteException;

    void setZoomControlsEnabled(boolean enabled) throws RemoteException;

    void setTiltGesturesEnabled(boolean enabled) throws RemoteException;

    void setRotateGesturesEnabled(boolean enabled) throws RemoteException;

    void setMyLocationButtonEnabled(boolean enabled) throws RemoteException;

    boolean isMyLocationButtonEnabled() throws RemoteException;

    /**
     * Unlike most methods here, the indoor switch pair declares no RemoteException.
     */
    void setIndoorSwitchEnabled(boolean enabled);

    boolean isIndoorSwitchEnabled();

    boolean isScrollGesturesEnabled() throws RemoteException;
}
