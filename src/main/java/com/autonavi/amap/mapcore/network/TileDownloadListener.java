/*
 * Passes one tile download's Downloader callbacks on to the GLMapEngine, tagging each with mTaskId
 * and the handle's taskId. An error is reported to the engine as a stop and also logged. Each
 * callback reads engine and handle into locals and skips the engine call if either is null. The
 * public flags and the downloader field are not read here.
 */
package com.autonavi.amap.mapcore.network;

import com.amap.api.mapcore.util.Downloader;
import com.amap.api.mapcore.util.ExceptionLogger;
import com.autonavi.ae.gmap.GLMapEngine;

public final class TileDownloadListener implements Downloader.DownloadListener {
    /**
     * Volatile so a write made on one thread is seen by other threads.
     */
    public volatile boolean isCanceled;
    public boolean mDownloading;
    public boolean mCompleted;

    public Downloader downloader;
    GLMapEngine engine;
    TaskHandle handle;
    private int mTaskId;

    public TileDownloadListener(GLMapEngine engine, TaskHandle handle) {
        this.engine = engine;
        this.handle = handle;
    }

    @Override
    public final void onFinish() {
        // Copying to locals makes the null check and the call use the same references.
        GLMapEngine engine = this.engine;
        TaskHandle handle = this.handle;
        if (engine != null && handle != null) {
            engine.onDownloadFinished(mTaskId, handle.taskId);
        }
    }

    @Override
    public final void onStop() {
        GLMapEngine engine = this.engine;
        TaskHandle handle = this.handle;
        if (engine != null && handle != null) {
            engine.onDownloadStopped(mTaskId, handle.taskId);
        }
    }

    @Override
    public final void onError(Throwable e) {
        GLMapEngine engine = this.engine;
        TaskHandle handle = this.handle;
        if (engine != null && handle != null) {
            engine.onDownloadStopped(mTaskId, handle.taskId);
        }
        ExceptionLogger.log(e, "AMapLoader", "download onException");
    }

    @Override
    public final void onDataReceived(byte[] data, long current) {
        GLMapEngine engine = this.engine;
        TaskHandle handle = this.handle;
        if (engine != null && handle != null) {
            // Passes the chunk with its full length; the current argument is not forwarded.
            engine.onDownloadData(mTaskId, handle.taskId, data, data.length);
        }
    }

    /**
     * Mutable holder of the task id; the value is read at each callback, so a later change to
     * taskId is what gets reported.
     */
    public static final class TaskHandle {
        public long taskId;
    }
}
