/*
 * Hands FFmpeg's error code unchanged to the CommandCallback that was fixed at construction.
 */
package com.uc.apollo.command;

import com.MelvaLor.Apollo.FFmpeg;

/**
 * Adapts the FFmpeg callback to CommandCallback. A null callback silently drops the result.
 */
public final class CommandCallbackAdapter implements FFmpeg.ICommandCallback {

    final CommandCallback callback;

    public CommandCallbackAdapter(CommandCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onExecuteCommandFinish(int errCode) {
        if (callback == null) return;
        callback.onExecuteCommandFinish(errCode);
    }
}
