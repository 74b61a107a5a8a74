package com.uc.apollo.media.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.util.SparseArray;

import com.uc.apollo.base.Config;
import com.uc.apollo.command.CommandDispatcher;
import com.uc.apollo.media.base.SystemUtil;

/**
 * The client side of the media-player service: the players made for it and the connection once it is there.
 * Players run in this process while no service is connected (the app's is declared off until the host turns it on).
 */
public final class BpMediaPlayerService {
    public static volatile IMediaPlayerService remoteService;
    public static volatile IMediaPlayerService sService;
    public static Handler sHandler;
    public static final SparseArray<BPMediaPlayer> sPlayers = new SparseArray<>();

    private BpMediaPlayerService() {
    }

    /** Hands the connected service to the command dispatcher; commands queue again while it is gone. */
    private static final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            IInterface service = binder == null ? null : binder.queryLocalInterface(MediaPlayerService.DESCRIPTOR);
            if (!(service instanceof IMediaPlayerService)) return;
            remoteService = sService = (IMediaPlayerService) service;
            CommandDispatcher.setRemoteService(sService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            remoteService = sService = null;
            CommandDispatcher.release();
        }
    };

    /** Prepares the client side: the handler that times out an idle service, and the binding to the service. */
    public static synchronized void init() {
        if (sHandler == null) sHandler = new Handler(Looper.getMainLooper());
        Context context = Config.getContext();
        String service = SystemUtil.getMediaPlayerServiceClassName(":MediaPlayerService");
        if (context != null && service != null) {
            context.bindService(new Intent().setClassName(context, service), connection, Context.BIND_AUTO_CREATE);
        }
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
