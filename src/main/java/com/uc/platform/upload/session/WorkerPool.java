/*
 * Creates cnt UploadThreads that share one task table, queue, record store and storage client, and
 * forwards start, resume, pause and shutdown to each one in list order. With cnt 0 or less the
 * list is empty and every call does nothing; the session always passes a queueSize of at least 1.
 */
package com.uc.platform.upload.session;

import android.content.Context;

import com.uc.platform.upload.model.RecordStore;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 单会话维度的任务管理器
 */
public final class WorkerPool {
    private final ArrayList<UploadThread> workers = new ArrayList<>();

    public WorkerPool(Context context, String bizId,
                      UploadTaskTable taskTable,
                      LinkedBlockingQueue<String> pendingQueue,
                      int cnt,
                      RecordStore recordStore,
                      com.alibaba.sdk.android.oss.b_2 ossClient) {
        for (int i = 0; i < cnt; i++) {
            this.workers.add(new UploadThread(context, bizId, taskTable, pendingQueue, recordStore, ossClient));
        }
    }

    public final void start() {
        for (UploadThread worker : workers) {
            worker.start();
        }
    }

    public final void resume() {
        for (UploadThread worker : workers) {
            worker.resumeWork();
        }
    }

    public final void pause() {
        for (UploadThread worker : workers) {
            worker.pause();
        }
    }

    public final void shutdown() {
        for (UploadThread worker : workers) {
            worker.shutdown();
        }
    }
}
