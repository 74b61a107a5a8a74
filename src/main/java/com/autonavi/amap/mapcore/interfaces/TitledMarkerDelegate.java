/*
 * Marker contract extended with title, snippet, icon and info window visibility; setIcon takes one
 * descriptor while getIcons returns a list.
 */
package com.autonavi.amap.mapcore.interfaces;

import android.os.RemoteException;

import com.amap.api.maps.model.BitmapDescriptor;

import java.util.ArrayList;

public interface TitledMarkerDelegate extends MarkerDelegate {
    String getSnippet() throws RemoteException;

    String getTitle() throws RemoteException;

    void setIcon(BitmapDescriptor bitmapDescriptor) throws RemoteException;

    void setInfoWindowVisible(boolean visible) throws RemoteException;

    ArrayList<BitmapDescriptor> getIcons() throws RemoteException;
}
