/*
 * Wraps an UploadTask so a thread or executor can run its execute.
 */
package com.uc.musuploader.upload;

public final class UploadRunnable implements Runnable {
    public UploadTask task;

    public UploadRunnable(UploadTask task) {
        this.task = task;
    }


    @Override
    public final void run() {
        task.execute();
    }
}
