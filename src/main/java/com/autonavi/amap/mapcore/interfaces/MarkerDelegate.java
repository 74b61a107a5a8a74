/*
 * Contract for a single map marker: position, anchor, rotation, visibility, z-index and info
 * window state, plus identity through getId, getIndex and equalsMarker. Some methods declare
 * RemoteException and others do not.
 */
package com.autonavi.amap.mapcore.interfaces;

import android.os.RemoteException;

import com.amap.api.maps.model.LatLng;

public interface MarkerDelegate {
    /**
     * The two anchor values set here are read back separately by getAnchorU and getAnchorV.
     */
    void setAnchor(float u, float v) throws RemoteException;

    boolean equalsMarker(MarkerDelegate markerDelegate)
            throws RemoteException;

    int getIndex();

    String getId() throws RemoteException;

    float getAnchorU();

    float getAnchorV();

    float getZIndex();

    LatLng getPosition() throws RemoteException;

    boolean isInfoWindowShown() throws RemoteException;

    boolean isVisible() throws RemoteException;

    void setInfoWindowEnabled(boolean infoWindowEnabled);

    void setRotateAngle(float rotateAngle) throws RemoteException;

    void setPosition(LatLng latLng) throws RemoteException;

    void setVisible(boolean visible) throws RemoteException;

}
