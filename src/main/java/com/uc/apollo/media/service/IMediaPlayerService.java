package com.uc.apollo.media.service;

import android.os.RemoteException;

import com.uc.apollo.command.ICommandCallback;

/**
 * The media-player service process as its clients see it.
 */
public interface IMediaPlayerService {
    void executeCommand(String command, boolean required, ICommandCallback callback) throws RemoteException;

    void setGlobalOption(String key, String value) throws RemoteException;

    String getGlobalOption(String key) throws RemoteException;
}
