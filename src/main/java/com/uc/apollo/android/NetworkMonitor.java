/*
 * Connectivity broadcasts are received only while at least one listener is registered. The first
 * addListener registers the receiver on the SDK context, and the removal of the last listener
 * unregisters it. Each broadcast reads the current type once and hands that same value to every
 * listener.
 */
package com.uc.apollo.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.uc.apollo.base.Config;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device's network, and listeners told when it changes (from the system's connectivity broadcast).
 */
public final class NetworkMonitor {
    private static final NetworkMonitor INSTANCE = new NetworkMonitor();
    /**
     * Copy-on-write so onReceive can iterate over the listeners while others are added or removed.
     */
    private final CopyOnWriteArrayList<NetworkChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkType type = getNetworkType();
            for (NetworkChangeListener l : listeners) l.onNetworkChanged(type);
        }
    };

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * Returns NONE when there is no SDK context, no ConnectivityManager or no active network, or
     * when that network isn't connected. It returns WIFI only for TYPE_WIFI, and any other
     * connected type, ethernet included, reports MOBILE.
     */
    public static NetworkType getNetworkType() {
        Context context = Config.getContext();
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return NetworkType.NONE;
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.MOBILE;
    }

    public synchronized void addListener(NetworkChangeListener listener) {
        // addIfAbsent ignores a listener that is already present, so only the step from zero to
        // one listener registers the receiver. If there is no context yet, nothing is registered.
        if (listeners.addIfAbsent(listener) && listeners.size() == 1 && Config.getContext() != null) {
            Config.getContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public synchronized void removeListener(NetworkChangeListener listener) {
        // Unregisters only when this call removed the last listener.
        if (listeners.remove(listener) && listeners.isEmpty() && Config.getContext() != null) {
            Config.getContext().unregisterReceiver(receiver);
        }
    }

    public enum NetworkType {
        NONE, WIFI, MOBILE
    }

    public interface NetworkChangeListener {
        void onNetworkChanged(NetworkType type);
    }
}
