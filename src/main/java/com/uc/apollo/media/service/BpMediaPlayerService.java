package com.uc.apollo.media.service;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

/**
 * The client side of the media-player service: the players made for it and the connection once it is there.
 * Players run in this process while no service is connected (the app declares none).
 */
public final class BpMediaPlayerService {
    public static volatile IMediaPlayerService remoteService;
    public static volatile IMediaPlayerService sService;
    public static Handler sHandler;
    public static final SparseArray<BPMediaPlayer> sPlayers = new SparseArray<>();

    private BpMediaPlayerService() {
    }

    /** Prepares the client side: the handler that times out an idle service. */
    public static synchronized void init() {
        if (sHandler == null) sHandler = new Handler(Looper.getMainLooper());
    }

    /** Keeps the connection in use while players are made for it. */
    public static void ensureBound() {
        if (sHandler != null) sHandler.removeMessages(60);
    }

    public static String getGlobalOption(String key) throws android.os.RemoteException {
        IMediaPlayerService service = remoteService;
        return service == null ? "" : service.getGlobalOption(key);
    }
}
