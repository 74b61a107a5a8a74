package com.uc.apollo.command;

import com.MelvaLor.Apollo.FFmpeg;

/**
 * Adapts the FFmpeg callback to CommandCallback. A null callback silently drops the result.
 */
public final class CommandIds$1 implements FFmpeg.ICommandCallback {

    final CommandCallback callback;

    public CommandIds$1(CommandCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onExecuteCommandFinish(int errCode) {
        final CommandCallback cb = callback;
        if (cb == null) return ;
        cb.onExecuteCommandFinish(errCode);
    };
}
