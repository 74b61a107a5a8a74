/*
 * Service side of the media-player connection. onBind hands out one Stub, which runs client
 * commands asynchronously in this process, forwards global options to the engine, and makes and
 * releases engine players. Players are kept in a SparseArray keyed by the client's id, so
 * releasePlayer finds the one createPlayer made.
 */
package com.uc.apollo.media.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.SparseArray;

import com.MelvaLor.Apollo.FFmpeg;
import com.MelvaLor.Apollo.MediaPlayer;
import com.uc.apollo.command.ICommandCallback;
import com.uc.apollo.media.base.PlayStatistic;
import com.uc.apollo.media.impl.BasePlayer;
import com.uc.apollo.media.impl.PlayerFactory;

/**
 * The media-player service, in the ":MediaPlayerService" process the manifest declares: runs the commands its
 * clients send (IMediaPlayerService) on the engine loaded in this process, keeps the engine's global options and
 * holds the engine players of its clients' BPMediaPlayers.
 */
public final class MediaPlayerService extends Service {
    /**
     * Must equal the name BpMediaPlayerService passes to queryLocalInterface, or no client finds
     * the interface.
     */
    public static final String DESCRIPTOR = "com.uc.apollo.media.service.IMediaPlayerService";

    /**
     * One binder serves every client.
     */
    private final Stub binder = new Stub();
    private final SparseArray<BasePlayer> players = new SparseArray<>();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private final class Stub extends Binder implements IMediaPlayerService, IInterface {
        Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface return this Stub.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** Runs the command in this process; its exit code goes back through the callback. */
        @Override
        public void executeCommand(String command, boolean required, final ICommandCallback callback) {
            FFmpeg.executeCommandInSameProcessAsync(MediaPlayerService.this, command, new FFmpeg.ICommandCallback() {
                @Override
                public void onExecuteCommandFinish(int exitCode) {
                    try {
                        // A client that has gone away raises RemoteException here; it is dropped,
                        // so finishing the command does not fail.
                        callback.onExecuteCommandFinish(exitCode);
                    } catch (RemoteException e) {
                        // the client is gone
                    }
                }
            });
        }

        @Override
        public void setGlobalOption(String key, String value) {
            MediaPlayer.setGlobalOption(key, value);
        }

        @Override
        public String getGlobalOption(String key) {
            return MediaPlayer.getGlobalOption(key);
        }

        @Override
        public BasePlayer createPlayer(int id, Uri uri) {
            // The decoder type is derived from the uri before the factory builds the player.
            BasePlayer player = (BasePlayer) PlayerFactory.createPlayer(uri, id, PlayStatistic.getDecoderType(uri));
            // Stored under the client's id, so releasePlayer can find it.
            players.put(id, player);
            return player;
        }

        @Override
        public void releasePlayer(int id) {
            BasePlayer player = players.get(id);
            // Removed before release; an unknown id does nothing.
            players.remove(id);
            if (player != null) player.release();
        }
    }
}
