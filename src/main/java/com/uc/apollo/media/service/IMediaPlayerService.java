/*
 * Lists what a client may ask of the media-player service: running commands, reading and writing
 * the engine's global options, and making or releasing engine players keyed by the client's player
 * id. Every call may fail with RemoteException.
 */
package com.uc.apollo.media.service;

import android.net.Uri;
import android.os.RemoteException;

import com.uc.apollo.command.ICommandCallback;
import com.uc.apollo.media.impl.BasePlayer;

/**
 * The media-player service process as its clients see it.
 */
public interface IMediaPlayerService {
    void executeCommand(String command, boolean required, ICommandCallback callback) throws RemoteException;

    void setGlobalOption(String key, String value) throws RemoteException;

    String getGlobalOption(String key) throws RemoteException;

    /** Makes and holds, under id, the engine player for uri's own decoder; a BPMediaPlayer runs its calls on it. */
    BasePlayer createPlayer(int id, Uri uri) throws RemoteException;

    /** Releases and drops the engine player of id. */
    void releasePlayer(int id) throws RemoteException;
}
