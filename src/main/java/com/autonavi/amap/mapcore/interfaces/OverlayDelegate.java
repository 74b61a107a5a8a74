/*
 * Base contract extended by CircleDelegate: identity through id, hash code and equalsOverlay, plus
 * z-index, visibility and destroy.
 */
package com.autonavi.amap.mapcore.interfaces;

import android.os.RemoteException;

public interface OverlayDelegate {
    void destroy();

    boolean equalsOverlay(OverlayDelegate overlay) throws RemoteException;

    int getHashCode() throws RemoteException;

    String getId() throws RemoteException;

    float getZIndex() throws RemoteException;

    boolean isVisible() throws RemoteException;

    void setVisible(boolean visible) throws RemoteException;
}
