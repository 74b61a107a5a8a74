/*
 * Tracks device connectivity. setMonitoring registers or unregisters a broadcast receiver for
 * CONNECTIVITY_ACTION, and the receiver forwards each broadcast to a ConnectivityListener that it
 * holds weakly. isNetworkConnected is a static one-time check that does not depend on the monitor.
 */
package com.autonavi.amap.mapcore.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.ref.WeakReference;

public final class NetworkMonitor2 {
    private boolean mRegistered = false;
    /**
     * Read only when a receiver is created, so it must be set before setMonitoring(context, true);
     * after an unregister, the next registration reads it again.
     */
    public ConnectivityListener listener;

    private ConnectivityReceiver mReceiver = null;

    public final void setMonitoring(Context context, boolean open) {
        if (open) {
            // Registers only when not already registered, which prevents a second registration of
            // the same receiver.
            if (!mRegistered) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                if (mReceiver == null)
                    mReceiver = new ConnectivityReceiver(listener);
                context.registerReceiver(mReceiver, filter);
            }

        } else {

            if (mRegistered && mReceiver != null) {
                context.unregisterReceiver(mReceiver);
                mReceiver = null;
            }
        }
        // The flag follows the requested state. Unregistering uses the Context passed in this
        // call, so it should be the same one used to register.
        mRegistered = open;
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo ni = getActiveNetworkInfo(context);
        return ni != null && ni.isConnected();
    }

    /**
     * Returns the active network if it is connected, otherwise the first connected entry from
     * getAllNetworkInfo, otherwise the active info even if disconnected. For example, if Wi-Fi is
     * active but disconnected and mobile data is connected, the mobile entry is returned. Returns
     * null when there is no manager, no list, or an exception.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null)
                return null;
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                return info;
            }
            NetworkInfo[] infos = manager.getAllNetworkInfo();
            if (infos == null)
                return null;
            for (int i = 0; i < infos.length; i++) {
                if (infos[i] != null && infos[i].isConnected()) {
                    return infos[i];
                }
            }
            return info;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public interface ConnectivityListener {
        void onConnectivityChanged(Context context);
    }

    static final class ConnectivityReceiver extends BroadcastReceiver {
        /**
         * Weak, so registering the receiver does not keep the listener alive.
         */
        WeakReference<ConnectivityListener> listenerRef = null;

        public ConnectivityReceiver(ConnectivityListener listener) {
            listenerRef = new WeakReference<ConnectivityListener>(listener);
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored if no listener was given or it has been collected.
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onConnectivityChanged(context);
            }
        }

    }
}
