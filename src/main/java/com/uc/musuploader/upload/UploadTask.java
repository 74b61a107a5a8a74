/*
 * Base contract for uploads: execute starts the work, cancel stops it.
 */
package com.uc.musuploader.upload;

public abstract class UploadTask {
    public abstract void execute();

    public abstract void cancel();
}
