/*
 * Receives a command's result code; the dispatcher passes -1 after a RemoteException.
 */
package com.uc.apollo.command;

public interface CommandCallback {
    public void onExecuteCommandFinish(int returnCode);
}
