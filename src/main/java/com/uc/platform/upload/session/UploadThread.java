/*
 * A consumer thread. While enabled, it takes a record id from the shared queue, skips it unless
 * the stored record is still Queueing, marks it Uploading and submits an OssUploadRequest to the
 * storage client with a callback. It keeps the returned task in the UploadTaskTable under the
 * record id while it waits on the task, then removes it. Success, cancellation and failure go back
 * to the request object, which also decides retries. resumeWork, pause and shutdown control it
 * through the enabled and stopped flags plus interrupts, as in QueueFeeder.
 */
package com.uc.platform.upload.session;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.internal.f_2;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.v;
import com.uc.platform.upload.handler.ServiceLocator;
import com.uc.platform.upload.handler.UploadInitializer;
import com.uc.platform.upload.handler.UploadListener;
import com.uc.platform.upload.model.FileUploadRecord;
import com.uc.platform.upload.model.RecordStore;
import com.uc.platform.upload.oss.OssUploadRequest;
import com.uc.platform.upload.oss.OssUploadResult;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 每个线程独立对接 OSS 的任务
 */
public final class UploadThread extends Thread {
    private final Context context;
    private final String bizId;
    private final UploadTaskTable taskTable;
    private final LinkedBlockingQueue<String> pendingQueue;
    /**
     * Starts false, so each thread waits for the first resumeWork.
     */
    private volatile boolean enabled = false;
    private final com.alibaba.sdk.android.oss.b_2 ossClient;
    private volatile boolean stopped = false;
    private final RecordStore recordStore;

    public UploadThread(Context context, String bizId,
                        UploadTaskTable taskTable,
                        LinkedBlockingQueue<String> pendingQueue,
                        RecordStore recordStore,
                        com.alibaba.sdk.android.oss.b_2 ossClient) {
        this.context = context;
        this.bizId = bizId;
        this.taskTable = taskTable;
        this.pendingQueue = pendingQueue;
        this.recordStore = recordStore;
        this.ossClient = ossClient;
    }

    public final void resumeWork() {
        enabled = true;
        synchronized (this) {
            this.notifyAll();
        }
    }

    public final void pause() {
        enabled = false;
        // The interrupt wakes a thread blocked in wait or take so the loop rechecks its flags.
        this.interrupt();
    }

    public final void shutdown() {
        enabled = false;
        stopped = true;
        this.interrupt();
    }

    @Override
    public final void run() {
        while (!stopped) {
            if (!enabled) {
                try {
                    synchronized (this) {
                        // Checked again under the lock resumeWork notifies with, so its wake-up
                        // cannot fall between the check above and the wait.
                        if (!enabled) {
                            this.wait();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // continue returns to the stopped test, so shutdown's interrupt ends the loop.
                    continue;
                }
            }

            try {
                // Blocks until the feeder puts an id; an interrupt here is caught at the bottom of
                // the loop.
                String id = this.pendingQueue.take();
                //如果开始执行时，状态不是等待中，则忽略此任务
                FileUploadRecord record = this.recordStore.getRecord(id);
                if (record == null || record.getState() != FileUploadRecord.State.Queueing) {
                    continue;
                }
                // Writing Uploading before submitting means that after a restart the record is
                // found in Uploading, which the feeder requeues at start.
                record.setState(FileUploadRecord.State.Uploading);
                this.recordStore.updateRecord(record);

                // Both services are looked up again for every record rather than once per thread.
                UploadInitializer initializer = (UploadInitializer) ServiceLocator.locate(this.bizId, "initialize");
                UploadListener listener = (UploadListener) ServiceLocator.locate(this.bizId, "process");
                OssUploadRequest request = new OssUploadRequest(this.context, this.recordStore, record, initializer, listener);
                f_2<OssUploadResult> task = this.ossClient.a(request, new com.alibaba.sdk.android.oss.b.a_2() {
                    @Override
                    public void a(OSSRequest request, v result) {
                        ((OssUploadRequest) request).onSuccess();
                    }

                    @Override
                    public void a(OSSRequest request,
                                  ClientException clientException, ServiceException serviceException) {
                        OssUploadRequest uploadRequest = (OssUploadRequest) request;
                        // A cancelled (paused) upload is no failure.
                        if (clientException != null && clientException.isCanceledException()) {
                            uploadRequest.onCancel();
                            return;
                        }
                        // code stays 0 without a service error. For example, status 403 with error
                        // code AccessDenied and request id R1 gives code 403 and message
                        // "AccessDenied-R1".
                        int code = 0;
                        String message;
                        if (serviceException != null) {
                            code = serviceException.getStatusCode();
                            if (!TextUtils.isEmpty(serviceException.getErrorCode())) {
                                message = serviceException.getErrorCode();
                                if (!TextUtils.isEmpty(serviceException.getRequestId())) {
                                    message = message + "-" + serviceException.getRequestId();
                                }
                            } else {
                                message = serviceException.getMessage();
                            }
                        } else if (clientException != null) {
                            message = clientException.getMessage();
                        } else {
                            message = "";
                        }

                        // retryIfPossible is tried first; failure is reported only when it returns
                        // false.
                        if (!uploadRequest.retryIfPossible(code, message)) {
                            uploadRequest.reportFailure(code, message);
                        }
                    }
                });

                String recordId = record.getRecordId();
                // The entry stays from here until the remove below; the session's containsTask and
                // abortTask see this upload only within that span.
                this.taskTable.tasks.put(recordId, task);

                //等待任务执行完成
                task.eX();

                this.taskTable.tasks.remove(recordId);
            } catch (InterruptedException e) {
                // Interrupts from pause or shutdown land here, and the loop rechecks stopped and
                // enabled.
                e.printStackTrace();
            }
        }
    }
}
