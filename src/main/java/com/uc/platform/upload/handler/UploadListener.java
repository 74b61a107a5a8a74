/*
 * Callback contract for per-record upload progress and outcomes, plus session-wide state changes;
 * the implementation is found under the "process" role. Besides notifications, it answers
 * shouldRetry after a failure, and onAbort reports its outcome through DeleteCallback rather than
 * a return value.
 */
package com.uc.platform.upload.handler;

import com.uc.platform.upload.model.FileUploadRecord;
import com.uc.platform.upload.oss.OssUploadResult;

import java.util.List;

/**
 * Told of the upload events of records and sessions ("process" role).
 */
public interface UploadListener {
    void onProgress(FileUploadRecord record, long currentSize, long totalSize);

    void onCancel(FileUploadRecord record);

    void onFailure(FileUploadRecord record, int errCode, String errorMsg);

    void onSuccess(FileUploadRecord record, OssUploadResult result) throws Exception;

    void onDelete(FileUploadRecord record);

    void onDeleteFailure(FileUploadRecord record, int errCode, String errMsg);

    /** Asks the server to drop the records' unfinished uploads; the callback gets the outcome. */
    void onAbort(List<FileUploadRecord> records, DeleteCallback callback);

    boolean shouldRetry(FileUploadRecord record, int errCode, String errMsg);

    void onStateUpdate(FileUploadRecord record, FileUploadRecord.State prevState);

    void onSessionStateChanged(String session, int sessionState, int affectCount);

    /**
     * Receives whether the abort finished, with a code and a message describing the outcome.
     */
    interface DeleteCallback {
        void onResult(boolean done, int code, String message);
    }
}
