/*
 * Maps record ids to the in-flight tasks that upload threads add after submitting and remove once
 * the wait on them returns, so a present key means that record is uploading. The session uses it
 * to refuse retries, to abort tasks on delete and to cancel all of them on shutdown.
 */
package com.uc.platform.upload.session;

import com.alibaba.sdk.android.oss.internal.f_2;
import com.uc.platform.upload.oss.OssUploadResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按记录 id 保存进行中的上传任务
 */
public final class UploadTaskTable {
    public final ConcurrentHashMap<String, f_2<OssUploadResult>> tasks = new ConcurrentHashMap<>();

    public final boolean containsTask(String recordId) {
        return this.tasks.containsKey(recordId);
    }

    public final boolean abortTask(String recordId) {
        f_2<OssUploadResult> task = this.tasks.get(recordId);
        if (task != null) {
            task.abort();
            return true;
        }
        return false;
    }

    public final void abortAll() {
        // Holds the map's own monitor, which only the two bulk methods use; single put, get and
        // remove are not blocked by it.
        synchronized (this.tasks) {
            for (Map.Entry<String, f_2<OssUploadResult>> entry : tasks.entrySet()) {
                entry.getValue().abort();
            }
            this.tasks.clear();
        }
    }

    public final List<String> cancelAll() {
        List<String> ids = new ArrayList<>();
        synchronized (this.tasks) {
            for (Map.Entry<String, f_2<OssUploadResult>> entry : tasks.entrySet()) {
                ids.add(entry.getKey());
                entry.getValue().cancel();
            }
            this.tasks.clear();
        }
        return ids;
    }
}
