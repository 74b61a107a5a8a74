/*
 * Runs a set of file uploads for one bizId. upload fills in missing record fields, submits each
 * record through ossClient with a callback, and keeps the returned handle in tasks under the
 * record ID. cancelUploads stops a task and clears its handle but keeps the entry. resumeUploads
 * resubmits only such cleared entries through upload, and abortUploads stops and drops entries in
 * any state. The success callback drops entries whose record ends Uploaded, and the collaborators
 * for signing, initialization and processing are looked up once in the constructor by bizId.
 */
package com.uc.platform.flutter.upload.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.internal.f_2;
import com.alibaba.sdk.android.oss.internal.h;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.v;
import com.uc.platform.upload.UploadUtils;
import com.uc.platform.upload.handler.CredentialProvider;
import com.uc.platform.upload.handler.ServiceLocator;
import com.uc.platform.upload.handler.UploadInitializer;
import com.uc.platform.upload.handler.UploadListener;
import com.uc.platform.upload.model.FileUploadRecord;
import com.uc.platform.upload.oss.OssUploadRequest;
import com.uc.platform.upload.oss.OssUploadResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 上传引擎管理器
 */
public final class UploadManager {

    /**
     * 判断 FileUploadRecord 所代表的上传任务是否是由当前 UploadManager 直接管理的独立上传任务
     */
    public static boolean isIsolatedRecord(FileUploadRecord fileUploadRecord) {
        // True only for a non-null record whose ID starts with "isolate-". upload adds that prefix
        // only to records that arrive with an empty ID, so a record submitted with its own ID,
        // e.g. "abc", is not counted even though tasks tracks it.
        return fileUploadRecord != null && !TextUtils.isEmpty(fileUploadRecord.getRecordId()) && fileUploadRecord.getRecordId().startsWith("isolate-");
    }

    private final Context context;
    private final String bizId;
    /**
     * Package-private and not final. The signer below reads this field on every call, so a
     * replacement takes effect at the next signing.
     */
    CredentialProvider credentialProvider;
    private com.alibaba.sdk.android.oss.b_2 ossClient;
    private UploadInitializer initializer;
    private UploadListener processor;
    /**
     * Keyed by record ID. An entry with a null future is a cancelled task waiting for
     * resumeUploads or abortUploads.
     */
    private final ConcurrentHashMap<String, UploadTask> tasks = new ConcurrentHashMap<>();

    public UploadManager(Context context, String bizId) {
        this.context = context;
        this.bizId = bizId;
        this.credentialProvider = (CredentialProvider) ServiceLocator.locate(this.bizId, "credential");

        com.alibaba.sdk.android.oss.a_2 conf = new com.alibaba.sdk.android.oss.a_2();
        conf.wV = false;

        ossClient = new com.alibaba.sdk.android.oss.c_2(this.context, new com.alibaba.sdk.android.oss.common.a.c_2() {
            @Override
            public String a(OSSRequest request, h headers, String signData) throws Exception {
                // Returns null instead of a key when no provider was located for this bizId.
                return (credentialProvider == null) ? null : credentialProvider.fetchAuthKey(request, headers, signData);
            }
        }, conf);

        this.initializer = (UploadInitializer) ServiceLocator.locate(this.bizId, "initialize");
        this.processor = (UploadListener) ServiceLocator.locate(this.bizId, "process");
    }

    /**
     * 提交一批上传任务到上传引擎，作为独立上传任务
     *
     * @param records 上传任务列表
     */
    public final void upload(List<FileUploadRecord> records) {
        for (FileUploadRecord record : records) {
            // Set before submission, for fresh and resumed records alike.
            record.setState(FileUploadRecord.State.Uploading);

            // A positive create time is kept, so a record resumed through resumeUploads keeps its
            // first submission time.
            if (record.getCreateTime() <= 0) {
                record.setCreateTime(System.currentTimeMillis());
            }

            if (TextUtils.isEmpty(record.getContentType())) {
                // The MIME type comes from the file name alone, e.g. "/sdcard/a.mp4" gives
                // "a.mp4".
                record.setContentType(UploadUtils.getMimeType(new File(record.getFilePath()).getName()));
            }

            if (TextUtils.isEmpty(record.getRecordId())) {
                // Only records without an ID get the "isolate-" prefix that isIsolatedRecord
                // checks. The ID must be set here because the put below uses it as the key.
                record.setRecordId("isolate-" + UUID.randomUUID().toString());
            }

            OssUploadRequest request = new OssUploadRequest(this.context, null, record, this.initializer, this.processor);

            // On failure the code is the service status, or 0 for client errors. The message is
            // "errorCode-requestId" when an error code exists. reportFailure runs only when
            // retryIfPossible returns false.
            f_2<OssUploadResult> future = this.ossClient.a(request, new com.alibaba.sdk.android.oss.b.a_2() {
                @Override
                public void a(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                    OssUploadRequest realRequest = (OssUploadRequest) request;
                    if (clientException != null && clientException.isCanceledException()) {
                        realRequest.onCancel();
                        return;
                    }
                    // Both stay 0 and empty when neither exception is set. For example, status 403
                    // with error code "AccessDenied" and request ID "R1" gives 403 and
                    // "AccessDenied-R1".
                    int responseCode = 0;
                    String responseMessage = "";

                    if (serviceException != null) {
                        responseCode = serviceException.getStatusCode();
                        if (!TextUtils.isEmpty(serviceException.getErrorCode())) {
                            responseMessage = serviceException.getErrorCode();
                            if (!TextUtils.isEmpty(serviceException.getRequestId())) {
                                responseMessage += "-" + serviceException.getRequestId();
                            }
                        } else {
                            responseMessage = serviceException.getMessage();
                        }
                    } else if (clientException != null) {
                        responseMessage = clientException.getMessage();
                    }

                    if (!realRequest.retryIfPossible(responseCode, responseMessage)) {
                        realRequest.reportFailure(responseCode, responseMessage);
                    }
                }

                @Override
                public void a(OSSRequest request, v result) {
                    OssUploadRequest realRequest = (OssUploadRequest) request;
                    // The finish time is stamped before onSuccess runs, and the state check below
                    // reads the record after onSuccess returns.
                    record.setFinishTime(System.currentTimeMillis());
                    realRequest.onSuccess();
                    // An uploaded record is done with; a failed one stays for resumeUploads.
                    if (record.getState() == FileUploadRecord.State.Uploaded) {
                        tasks.remove(record.getRecordId());
                    }
                }
            });

            // A second record with the same ID replaces the earlier entry, and the earlier handle
            // can then no longer be reached through tasks.
            this.tasks.put(record.getRecordId(), new UploadTask(record, future));
        }
    }

    /**
     * 取消一批上传任务，任务记录保留以便恢复
     *
     * @param recordIds 上传任务 ID 列表
     */
    public final void cancelUploads(List<String> recordIds) {
        for (String recordId : recordIds) {
            UploadTask task = this.tasks.get(recordId);
            // Unknown IDs and tasks that are already cancelled are ignored.
            if (task != null && task.future != null) {
                task.future.cancel();
                // Clearing the handle marks the task as cancelled, the only state resumeUploads
                // accepts.
                task.future = null;
            }
        }
    }

    /**
     * 恢复一批已取消的上传任务，这批任务重新开始执行，并成为独立上传任务
     *
     * @param recordIds 上传任务 ID 列表
     */
    public final void resumeUploads(List<String> recordIds) {
        List<FileUploadRecord> resumedRecords = new ArrayList<>();
        for (String recordId : recordIds) {
            UploadTask task = this.tasks.get(recordId);
            // Running tasks and unknown IDs are skipped, so resuming a task that was never
            // cancelled does nothing.
            if (task != null && task.future == null) {
                resumedRecords.add(task.record);
                // Removed because upload puts a new entry under the same ID, which is already
                // non-empty.
                this.tasks.remove(recordId);
            }
        }

        // With an empty list, upload has nothing to submit.
        this.upload(resumedRecords);
    }

    /**
     * 中止一批上传任务并移除
     *
     * @param recordIds 上传任务 ID 列表
     */
    public final void abortUploads(List<String> recordIds) {
        for (String recordId : recordIds) {
            UploadTask task = this.tasks.get(recordId);
            if (task != null) {
                // 已取消的任务没有 future
                if (task.future != null) {
                    task.future.abort();
                }
                // The entry is dropped in both cases, so a later resumeUploads finds nothing for
                // this ID.
                this.tasks.remove(recordId);
            }
        }
    }
}
