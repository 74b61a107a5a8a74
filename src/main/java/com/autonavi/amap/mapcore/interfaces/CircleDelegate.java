/*
 * Contract for a circle overlay that adds fill color, stroke color and width, center and radius to
 * the shared overlay operations of OverlayDelegate; every method here may throw RemoteException.
 */
package com.autonavi.amap.mapcore.interfaces;

import android.os.RemoteException;

import com.amap.api.maps.model.LatLng;

public interface CircleDelegate extends OverlayDelegate {

  int getFillColor() throws RemoteException;

  void setCenter(LatLng center) throws RemoteException;


  void setFillColor(int color) throws RemoteException;

  void setRadius(double radius) throws RemoteException;

  void setStrokeColor(int color) throws RemoteException;

  void setStrokeWidth(float width) throws RemoteException;

  int getStrokeColor() throws RemoteException;

  float getStrokeWidth() throws RemoteException;
}
