/*
 * Keeps one process-wide binding to the media-player service and a registry of BPMediaPlayers that
 * use it. When the connection arrives, onServiceConnected publishes the service and attaches every
 * registered player. Released players are dropped from sPlayers; when it becomes empty, a delayed
 * message 60 unbinds after IDLE_TIMEOUT_MS. ensureBound cancels that pending unbind and binds
 * again if needed; init must run first, because it creates the handler that both of these rely on.
 */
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

import com.uc.apollo.Settings;
import com.uc.apollo.base.Config;
import com.uc.apollo.command.CommandDispatcher;
import com.uc.apollo.media.base.SystemUtil;

/**
 * The client side of the media-player service: the players made for it and the connection once it is there. The
 * connection is let go when no player has used it for IDLE_TIMEOUT_MS (message 60) and bound again for the next one.
 */
public final class BpMediaPlayerService {
    /**
     * 30000 ms: thirty seconds with no player before the binding is let go.
     */
    static final int IDLE_TIMEOUT_MS = 30000;
    /**
     * remoteService and sService are always set and cleared together; getGlobalOption reads
     * remoteService.
     */
    public static volatile IMediaPlayerService remoteService;
    public static volatile IMediaPlayerService sService;
    public static Handler sHandler;
    /**
     * Keyed by player id; onPlayerReleased removes an entry only while it still maps to the
     * released player.
     */
    public static final SparseArray<BPMediaPlayer> sPlayers = new SparseArray<>();
    /**
     * True from a successful bindService until an idle unbind runs; it keeps message 60 from
     * unbinding twice.
     */
    private static boolean bound;

    private BpMediaPlayerService() {
    }

    /**
     * Hands the connected service to the command dispatcher and attaches the players made before it came; a lost
     * service goes to the SDK's disconnect handling, and commands queue again.
     */
    private static final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // A null binder, or one whose local interface is not an IMediaPlayerService, is
            // ignored and leaves the client unconnected.
            IInterface service = binder == null ? null : binder.queryLocalInterface(MediaPlayerService.DESCRIPTOR);
            if (!(service instanceof IMediaPlayerService)) return;
            remoteService = sService = (IMediaPlayerService) service;
            CommandDispatcher.setRemoteService(sService);
            // Players made before the connection get their engines now; setService ignores a
            // player that is already attached.
            for (int i = 0; i < sPlayers.size(); i++) sPlayers.valueAt(i).setService(sService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            remoteService = sService = null;
            // The dispatcher is released, so commands queue again until the next connection.
            CommandDispatcher.release();
            Settings.onServiceDisconnected();
        }
    };

    /** Prepares the client side: the handler that lets an idle service go, and the binding to the service. */
    public static synchronized void init() {
        // The handler is made once; a second init keeps it and only binds.
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper(), msg -> {
                // With the bound check, a late or repeated message 60 does nothing.
                if (msg.what == 60 && bound) {
                    Config.getContext().unbindService(connection);
                    bound = false;
                }
                // Every message is consumed, including ones other than 60.
                return true;
            });
        }
        bind();
    }

    private static void bind() {
        Context context = Config.getContext();
        String service = SystemUtil.getMediaPlayerServiceClassName(":MediaPlayerService");
        // With a null context or class name, bound is left as it was.
        if (context != null && service != null) {
            // bound takes bindService's result, so after a failed bind the next ensureBound tries
            // again.
            bound = context.bindService(new Intent().setClassName(context, service), connection, Context.BIND_AUTO_CREATE);
        }
    }

    /** Keeps the connection in use while players are made for it, binding again if it was let go. */
    public static void ensureBound() {
        // Cancelling message 60 first stops a pending idle unbind from dropping the connection a
        // new player is about to use.
        if (sHandler != null) sHandler.removeMessages(60);
        if (!bound) bind();
    }

    /** Drops a released player; once none is left, the idle timeout starts. */
    static void onPlayerReleased(BPMediaPlayer player) {
        // The identity check keeps a newer player with the same id registered.
        if (sPlayers.get(player.getID()) == player) sPlayers.remove(player.getID());
        // Every release that leaves the registry empty posts another message 60; the first to
        // arrive unbinds, and the bound check makes the rest do nothing unless ensureBound has
        // already removed them.
        if (sPlayers.size() == 0 && sHandler != null) sHandler.sendEmptyMessageDelayed(60, IDLE_TIMEOUT_MS);
    }

    public static String getGlobalOption(String key) throws android.os.RemoteException {
        IMediaPlayerService service = remoteService;
        // With no connection it answers without any remote call.
        return service == null ? "" : service.getGlobalOption(key);
    }
}
