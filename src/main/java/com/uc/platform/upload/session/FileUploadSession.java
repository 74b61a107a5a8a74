/*
 * Runs one upload session. The constructor builds a storage client whose signing callback asks the
 * business's credential provider, starts a QueueFeeder thread and a WorkerPool, and registers for
 * connectivity broadcasts. The feeder and the workers share one bounded queue of record ids: the
 * feeder moves Queueing records from the RecordStore into the queue, and the workers take ids from
 * it. queueSize sets both the queue capacity and the worker count. Both threads start disabled, so
 * nothing uploads until resume runs; network changes call suspend or resume, while enqueue, retry
 * and deleteRecords change records and wake the threads when online.
 */
package com.uc.platform.upload.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.internal.h;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.uc.platform.upload.UploadUtils;
import com.uc.platform.upload.handler.CredentialProvider;
import com.uc.platform.upload.handler.ServiceLocator;
import com.uc.platform.upload.handler.UploadListener;
import com.uc.platform.upload.model.FileUploadRecord;
import com.uc.platform.upload.model.RecordStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 单会话维度状态管理类
 */
public final class FileUploadSession {
    public final Context context;
    private final String bizId;
    public final String sessionId;
    /**
     * Bounded to queueSize and shared by the feeder, which puts ids, and every worker, which takes
     * them, so the feeder blocks once queueSize ids are waiting.
     */
    private final LinkedBlockingQueue<String> pendingQueue;
    public final RecordStore recordStore;
    private com.alibaba.sdk.android.oss.b_2 ossClient;
    private QueueFeeder feeder;
    private WorkerPool workerPool;
    /**
     * Looked up once under the "process" key; the methods here check it for null before using it.
     */
    public UploadListener uploadListener;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registering for CONNECTIVITY_ACTION delivers the current sticky broadcast at once;
            // skipping it keeps registration in the constructor from suspending or resuming the
            // session.
            if (isInitialStickyBroadcast()) {
                return;
            }

            NetworkInfo networkInfo = UploadUtils.getActiveNetworkInfo(FileUploadSession.this.context);
            // 该标志清除时，移动网络下会话挂起
            boolean mustSuspend = networkInfo == null
                    || !networkInfo.isConnected()
                    || (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && !allowCellular);
            // For example, on a connected mobile network with allowCellular false, mustSuspend is
            // true, so the session pauses and reports Suspend.
            if (mustSuspend) {
                suspend();
            } else {
                // KeepOn is reported with the pending count before the threads are re-enabled.
                notifyNetworkAvailable();

                resume();
            }
        }
    };

    /**
     * Kept when the constructor gets queueSize <= 0; it then sets both the queue capacity and the
     * number of upload threads.
     */
    private int queueSize = 3;
    /**
     * Read only by the receiver on the next connectivity change; setting it does nothing else
     * here.
     */
    public boolean allowCellular = true;
    private volatile boolean running = false;
    /**
     * Shared with every worker, which puts each in-flight task under its record id; deleteRecords,
     * retry and shutdown read it.
     */
    public final UploadTaskTable taskTable = new UploadTaskTable();

    public FileUploadSession(Context context, String bizId, String sessionId,
                             int queueSize, boolean crcEnabled, boolean sortDesc) {
        this.context = context;
        this.bizId = bizId;
        this.sessionId = sessionId;
        this.recordStore = new RecordStore(context, sortDesc);
        // For example, queueSize 0 or -1 keeps the default of 3, giving a queue of 3 ids and 3
        // upload threads.
        if (queueSize > 0) {
            this.queueSize = queueSize;
        }
        this.pendingQueue = new LinkedBlockingQueue<>(this.queueSize);

        // May be null; the signing callback then returns null instead of calling it.
        final CredentialProvider credential = (CredentialProvider) ServiceLocator.locate(this.bizId, "credential");
        com.alibaba.sdk.android.oss.a_2 config = new com.alibaba.sdk.android.oss.a_2();
        config.wV = crcEnabled;
        this.ossClient = new com.alibaba.sdk.android.oss.c_2(this.context, new com.alibaba.sdk.android.oss.common.a.c_2() {
            @Override
            public String a(OSSRequest request, h headers, String resourcePath) throws Exception {
                return credential != null ? credential.fetchAuthKey(request, headers, resourcePath) : null;
            }
        }, config);

        this.feeder = new QueueFeeder(this.sessionId, this.pendingQueue, this.recordStore);
        this.workerPool = new WorkerPool(this.context, this.bizId, this.taskTable, this.pendingQueue, this.queueSize, this.recordStore, this.ossClient);
        // Both threads start here but wait on their own monitors until resume enables them.
        feeder.start();
        workerPool.start();

        this.uploadListener = (UploadListener) ServiceLocator.locate(this.bizId, "process");

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with the unregisterReceiver in shutdown; the receiver holds a reference to this
        // session.
        this.context.registerReceiver(receiver, filter);
    }

    /**
     * Enables the feeder first, so it refills the queue, then the workers that take from it.
     */
    public final void resume() {
        feeder.resumeWork();
        workerPool.resume();
        running = true;
    }

    /**
     * Both pause calls interrupt their threads, so a blocked wait, take, put or sleep returns and
     * each loop rechecks its flags.
     */
    public final void pause() {
        feeder.pause();
        workerPool.pause();
        running = false;
    }

    /**
     * Unregisters first so no broadcast can resume the session during teardown, then stops both
     * threads, cancels every in-flight task and clears the session's records.
     */
    public final void shutdown() {
        this.context.unregisterReceiver(receiver);
        feeder.shutdown();
        workerPool.shutdown();
        running = false;
        this.taskTable.cancelAll();
        this.recordStore.clearSession(this.sessionId);
    }

    /**
     * Passes whether the device is offline to addRecords, and resumes the threads only when it is
     * online.
     */
    public final void enqueue(List<FileUploadRecord> records) {
        boolean down = !UploadUtils.isNetworkConnected(context);
        recordStore.addRecords(sessionId, records, down);
        if (!down) {
            resume();
        }
    }

    /**
     * Drops two kinds of matching records from the list: those with a live task, which are
     * aborted, and those already Uploaded or without an upload id. clearRecords then runs for the
     * whole id. The rest are marked Deleting and handed to onAbort, whose callback sets each to
     * Deleted and deletes it, or sets DeleteFail, and reports each record.
     */
    public final void deleteRecords(final String recordId) {
        List<FileUploadRecord> records = this.recordStore.queryRecords(this.sessionId, recordId);

        List<FileUploadRecord> uploadingList = new ArrayList<>();
        List<FileUploadRecord> localFirst = new ArrayList<>();
        for (FileUploadRecord item : records) {
            if (this.taskTable.abortTask(item.getRecordId())) {
                uploadingList.add(item);
            }
            if (item.getState() == FileUploadRecord.State.Uploaded || TextUtils.isEmpty(item.getUploadId())) {
                localFirst.add(item);
            }
        }
        // A record can be in both lists; removing it twice is harmless.
        records.removeAll(uploadingList);
        records.removeAll(localFirst);

        this.recordStore.clearRecords(this.sessionId, recordId);
        for (FileUploadRecord record : records) {
            record.setState(FileUploadRecord.State.Deleting);
            recordStore.updateRecord(record);
        }
        // With no listener, the remaining records stay in Deleting.
        if (this.uploadListener != null) {
            this.uploadListener.onAbort(records, new UploadListener.DeleteCallback() {
                @Override
                public void onResult(boolean done, int code, String message) {
                    for (FileUploadRecord record : records) {
                        if (done) {
                            record.setState(FileUploadRecord.State.Deleted);
                            recordStore.deleteRecord(record.getRecordId());
                        } else {
                            record.setState(FileUploadRecord.State.DeleteFail);
                            recordStore.updateRecord(record);
                        }
                        if (done) {
                            uploadListener.onDelete(record);
                        } else {
                            uploadListener.onDeleteFailure(record, code, message);
                        }
                    }
                }
            });
        }
    }

    /**
     * Does nothing while the id has a task in the table, or when the record is missing or already
     * Uploaded. The old state is kept so onStateUpdate gets both the old and the new record. force
     * acts like being offline: markRetry gets down true and the threads are not resumed.
     */
    public final void retry(String recordId, boolean force) {
        if (!this.taskTable.containsTask(recordId)) {
            FileUploadRecord record = this.recordStore.getRecord(recordId);
            if (record != null && record.getState() != FileUploadRecord.State.Uploaded) {
                FileUploadRecord.State state = record.getState();
                boolean down = !UploadUtils.isNetworkConnected(context) || force;
                this.recordStore.markRetry(recordId, down);
                FileUploadRecord newRecord = this.recordStore.getRecord(recordId);
                if (newRecord != null && this.uploadListener != null) {
                    this.uploadListener.onStateUpdate(newRecord, state);
                }
                if (!down) {
                    resume();
                }
            }
        }
    }

    public final void notifyNetworkAvailable() {
        int pendingCnt = this.recordStore.countPending(this.sessionId);
        if (this.uploadListener != null) {
            this.uploadListener.onSessionStateChanged(sessionId, SessionState.KeepOn.code(), pendingCnt);
        }
    }

    public final void suspend() {
        // Counted before pause, then reported with Suspend.
        int uploadingCnt = this.recordStore.countActive(this.sessionId);
        this.pause();
        if (this.uploadListener != null) {
            this.uploadListener.onSessionStateChanged(sessionId, SessionState.Suspend.code(), uploadingCnt);
        }
    }

    /**
     * Only Suspend and KeepOn are sent from this class; code is the integer passed to
     * onSessionStateChanged.
     */
    public enum SessionState {
        PauseAll(0), ResumeAll(1), ClearAll(2),
        Suspend(3), KeepOn(4);

        public final int code;

        SessionState(int code) {
            this.code = code;
        }

        public final int code() {
            return code;
        }
    }
}
