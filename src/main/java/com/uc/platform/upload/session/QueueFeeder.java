/*
 * A producer thread that moves one session's Queueing records from the RecordStore into the
 * bounded queue of record ids that the upload threads consume. At start it loads records left in
 * Uploading, sets them back to Queueing and queues them. After that, each pass queries as many
 * Queueing records as the queue has free room, puts their ids and sleeps two seconds. It waits on
 * its own monitor while disabled or while no Queueing record exists; resumeWork wakes it, and
 * pause and shutdown interrupt it.
 */
package com.uc.platform.upload.session;

import android.text.TextUtils;

import com.uc.platform.upload.model.FileUploadRecord;
import com.uc.platform.upload.model.RecordStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 单会话维度的任务分发器
 */
public final class QueueFeeder extends Thread {
    private final LinkedBlockingQueue<String> pendingQueue;
    private final String sessionId;
    private final RecordStore recordStore;
    /**
     * Starts false, so run waits until the first resumeWork.
     */
    private volatile boolean enabled = false;
    private volatile boolean stopped = false;

    public QueueFeeder(String sessionId,
                       LinkedBlockingQueue<String> pendingQueue,
                       RecordStore recordStore) {
        this.sessionId = sessionId;
        this.pendingQueue = pendingQueue;
        this.recordStore = recordStore;
    }

    public final void resumeWork() {
        // Set before notifying, so the woken thread sees enabled true.
        this.enabled = true;
        synchronized (this) {
            this.notifyAll();
        }
    }

    public final void pause() {
        this.enabled = false;
        // The interrupt breaks a wait, a blocked put or the sleep, sending the loop back to
        // recheck its flags.
        this.interrupt();
    }

    public final void shutdown() {
        this.enabled = false;
        this.stopped = true;
        this.interrupt();
    }

    /**
     * 无限循环，把待处理的记录批量加入队列直至队列满；
     * 阻塞，并在停止标志置位时退出线程
     */
    @Override
    public final void run() {
        // 启动时先取出上次处于上传中的记录
        List<FileUploadRecord> cached;
        // With an empty sessionId, cached stays null and every later query is skipped, so records
        // stays null and nothing is queued.
        if (!TextUtils.isEmpty(this.sessionId)) {
            String[] args = {this.sessionId, String.valueOf(FileUploadRecord.State.Uploading.code())};
            String orderBy = "record_create_time" + (this.recordStore.sortDesc ? " DESC" : " ASC");
            cached = this.recordStore.recordDao.query("session_id = ? AND record_state = ?", args, null, null, orderBy, null);
            if (cached.size() <= 0) {
                cached = Collections.emptyList();
            }
        } else {
            cached = null;
        }
        while (true) {
            if (this.stopped) {
                break;
            }
            // The checks run under the lock resumeWork notifies with, so its wake-up cannot fall
            // between them and the wait.
            synchronized (this) {
                boolean cacheEmpty = (cached == null || cached.size() == 0);
                boolean idle = !enabled;
                // Enabled with no cached records: the count of Queueing rows decides, and zero
                // means wait.
                if (!idle && cacheEmpty) {
                    long queueingCnt;
                    if (!TextUtils.isEmpty(this.sessionId)) {
                        String[] args = {this.sessionId, String.valueOf(FileUploadRecord.State.Queueing.code())};
                        queueingCnt = this.recordStore.recordDao.count("session_id = ? AND record_state = ?", args);
                    } else {
                        queueingCnt = 0L;
                    }
                    idle = queueingCnt == 0L;
                }
                // After a notify the loop does not recheck; it goes on to query, even if nothing
                // is Queueing yet.
                if (idle) {
                    try {
                        this.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // continue re-tests stopped, which shutdown sets before interrupting.
                        continue;
                    }
                }
            }

            List<FileUploadRecord> records = null;
            // Cached records are queued once and all together, not limited by capacity; put blocks
            // until workers free slots.
            if (cached != null && cached.size() > 0) {
                records = new ArrayList<>(cached);
                cached.clear();
                cached = null;
                // Moving them to Queueing first matters, because a worker skips any id whose
                // record is not Queueing.
                for (FileUploadRecord item : records) {
                    item.setState(FileUploadRecord.State.Queueing);
                    this.recordStore.updateRecord(item);
                }
            } else {
                // remainingCapacity is 0 when the queue is full; raising it to 1 still fetches one
                // record, whose put blocks until a worker takes an id. For example, capacity 3
                // with 1 id waiting gives a limit of 2.
                int maxCnt = this.pendingQueue.remainingCapacity();
                if (maxCnt < 1) {
                    maxCnt = 1;
                }
                if (!TextUtils.isEmpty(this.sessionId)) {
                    String[] args = {this.sessionId, String.valueOf(FileUploadRecord.State.Queueing.code())};
                    String orderBy = "record_create_time" + (this.recordStore.sortDesc ? " DESC" : " ASC");
                    String limit = maxCnt >= 0 ? String.valueOf(maxCnt) : null;
                    records = this.recordStore.recordDao.query("session_id = ? AND record_state = ?", args, null, null, orderBy, limit);
                    if (records.size() <= 0) {
                        records = Collections.emptyList();
                    }
                }
            }
            if (records != null) {
                try {
                    for (FileUploadRecord record : records) {
                        if (record != null && !TextUtils.isEmpty(record.getRecordId()))
                            this.pendingQueue.put(record.getRecordId());
                    }
                    // Also runs after a pass that found nothing, so empty passes still pause two
                    // seconds before the next query.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    // An interrupt from pause or shutdown cuts the put or sleep short; ids not yet
                    // put are left for a later query.
                    e.printStackTrace();
                }
            }
        }
    }
}
