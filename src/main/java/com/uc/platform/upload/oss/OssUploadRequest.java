package com.uc.platform.upload.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.model.ae;
import com.uc.platform.upload.UploadUtils;
import com.uc.platform.upload.handler.UploadInitializer;
import com.uc.platform.upload.handler.UploadListener;
import com.uc.platform.upload.model.FileUploadRecord;
import com.uc.platform.upload.model.RecordStore;

/**
 * The OSS upload of one record (held in zv). The constructor runs the initializer, which fills
 * the record's upload target, and copies that target into the request. Results update the
 * record (when a store is given) and go to the listener.
 */
public final class OssUploadRequest extends ae {
    final Context context;
    final RecordStore recordStore;
    final FileUploadRecord record;
    final UploadListener listener;
    private int prepareCode;
    private String prepareMessage;

    public OssUploadRequest(Context context, RecordStore recordStore, FileUploadRecord record,
                            UploadInitializer initializer, UploadListener listener) {
        this.context = context;
        this.recordStore = recordStore;
        this.record = record;
        this.listener = listener;
        this.zv = record;
        if (initializer != null) {
            try {
                if (!initializer.prepareUpload(record, new UploadUtils.ProgressListener() {
                    @Override
                    public void onProgress() {
                    }
                })) {
                    prepareCode = -1;
                    prepareMessage = "prepare upload failed";
                }
            } catch (Exception e) {
                prepareCode = -1;
                prepareMessage = String.valueOf(e.getMessage());
            }
        }
        endpoint = record.getEndpoint();
        bucketName = record.getBucketName();
        objectKey = record.getObjectKey();
        uploadFilePath = record.getFilePath();
    }

    /** Marks the record Uploaded and tells the listener; a listener error makes it a failure. */
    public final void onSuccess() {
        record.setState(FileUploadRecord.State.Uploaded);
        record.setFinishTime(System.currentTimeMillis());
        record.setUploadedSize(record.getTotalSize());
        save();
        if (listener != null) {
            try {
                listener.onSuccess(record, new OssUploadResult());
            } catch (Exception e) {
                reportFailure(-1, String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * Handles a failed attempt: a record the initializer already finished counts as uploaded; a
     * failure the listener deems retryable re-queues the record. Returns false when
     * the failure stands.
     */
    public final boolean retryIfPossible(int code, String message) {
        if (record.getState() == FileUploadRecord.State.Uploaded) {
            onSuccess();
            return true;
        }
        if (prepareMessage != null || listener == null || !listener.shouldRetry(record, code, message)) {
            return false;
        }
        record.setState(FileUploadRecord.State.Queueing);
        save();
        return true;
    }

    /** Marks the record Fail and tells the listener (with the prepare error when there was one). */
    public final void reportFailure(int code, String message) {
        record.setState(FileUploadRecord.State.Fail);
        save();
        if (listener != null) {
            if (prepareMessage != null) {
                listener.onFailure(record, prepareCode, prepareMessage);
            } else {
                listener.onFailure(record, code, message);
            }
        }
    }

    private void save() {
        if (recordStore != null) {
            recordStore.updateRecord(record);
        }
    }
}
