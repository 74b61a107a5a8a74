package com.uc.apollo.command;

import android.os.RemoteException;

import com.uc.apollo.media.service.IMediaPlayerService;

import java.util.ArrayList;

public final class CommandDispatcher {

	private static IMediaPlayerService remoteService;

	private static ArrayList<Runnable> pendingTasks = new ArrayList<Runnable>();

	public static void setRemoteService(IMediaPlayerService service) {
	    ArrayList<Runnable> tasks = null;

	    // synchronous block
	    synchronized (CommandDispatcher.class) {
		    // set background service remote binder reference
		    CommandDispatcher.remoteService = service;

		    // take over the tasks queued while no service was set
		    tasks = new ArrayList<Runnable>(pendingTasks);
		    pendingTasks.clear();
	    }

	    // A task that runs while the service is still null queues itself again.
	    for (Runnable task : tasks) task.run();
	}

	/**
	 * Commands issued after this call are queued until setRemoteService is called again.
	 */
	public synchronized static void release() {
		remoteService = null;
	}

	private synchronized static void logRemoteError(RemoteException err) {
	    err.printStackTrace();
	}

	/**
	 * Holds the class lock during the remote call. After a RemoteException, the callback gets -1.
	 */
	public synchronized static void executeCommand(final String command, final boolean required, final CommandCallback callback) {
	    if (remoteService != null) {
            try {
                ICommandCallback stub = new ICommandCallback.Stub() {
                    public void onExecuteCommandFinish(int returnCode) {
                        if (callback == null) return;
                        callback.onExecuteCommandFinish(returnCode);
                    }
                };

                // hand the command to the remote service
                remoteService.executeCommand(command, required, stub);
            } catch (RemoteException e) {
                logRemoteError(e);
                if (callback != null) callback.onExecuteCommandFinish(-1);
            }
        } else {
            // queue the command until a service is set
            Runnable task = new Runnable() {
                public void run() {
                    // Re-enters executeCommand, so the command goes to whichever service is set
                    // when the task runs.
                    executeCommand(command, required, callback);
                }
            };

            pendingTasks.add(task);
        }
	}

}
