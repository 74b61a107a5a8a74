/*
 * Contract for the view-level side of a map: pause, resume and destroy calls, building the View
 * from an inflater and a saved Bundle, visibility, context, and access to the MapDelegate behind
 * it.
 */
package com.autonavi.amap.mapcore.interfaces;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;

public interface MapViewDelegate {



    void onPause() throws RemoteException;

    void onResume() throws RemoteException;

    void onDestroy() throws RemoteException;

    MapDelegate getDelegate() throws RemoteException;

    View createView(LayoutInflater inflater, Bundle savedInstance)throws RemoteException;

    void setVisibility(int visibility);

    void setContext(Context context);
}
