package com.uc.apollo.media.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.MelvaLor.Apollo.FFmpeg;
import com.MelvaLor.Apollo.MediaPlayer;
import com.uc.apollo.command.ICommandCallback;

/**
 * The media-player service, in the ":MediaPlayerService" process the manifest declares: runs the commands its
 * clients send (IMediaPlayerService) on the engine loaded in this process and keeps the engine's global options.
 */
public final class MediaPlayerService extends Service {
    public static final String DESCRIPTOR = "com.uc.apollo.media.service.IMediaPlayerService";

    private final Stub binder = new Stub();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private final class Stub extends Binder implements IMediaPlayerService, IInterface {
        Stub() {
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
    }
}
