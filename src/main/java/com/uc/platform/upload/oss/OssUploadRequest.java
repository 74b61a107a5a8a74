/*
 * Wraps one FileUploadRecord as an OSS upload request and keeps that record, its store and its
 * listener in step with each outcome. The constructor never throws: file facts and the initializer
 * run first, any failure is parked in prepareCode and prepareMessage, and only then are endpoint,
 * bucket, object key and upload path copied from the record. Later outcomes go through onSuccess,
 * retryIfPossible, reportFailure and onCancel, and each one sets the record's state, saves it and
 * tells the listener. A parked prepare error blocks retries and replaces the failure that is
 * reported.
 */
package com.uc.platform.upload.oss;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.model.ae;
import com.uc.platform.upload.UploadUtils;
import com.uc.platform.upload.handler.UploadInitializer;
import com.uc.platform.upload.handler.UploadListener;
import com.uc.platform.upload.model.FileUploadRecord;
import com.uc.platform.upload.model.RecordStore;

import java.io.File;

/**
 * The OSS upload of one record (held in zv). The constructor fills the record's file facts (size,
 * content type, SHA-1) and runs the initializer, which fills the upload target, and copies that
 * target into the request; a compressed copy (meta compressed_file_path) is uploaded in place of
 * the file. Results update the record (when a store is given) and go to the listener.
 */
public final class OssUploadRequest extends ae {
    final Context context;
    final RecordStore recordStore;
    final FileUploadRecord record;
    final UploadListener listener;
    /**
     * Set only when preparation failed. The other methods test for a non-null prepareMessage, and
     * String.valueOf keeps it non-null even when an exception carries no message.
     */
    private int prepareCode;
    private String prepareMessage;

    public OssUploadRequest(Context context, RecordStore recordStore, FileUploadRecord record,
                            UploadInitializer initializer, UploadListener listener) {
        this.context = context;
        this.recordStore = recordStore;
        this.record = record;
        this.listener = listener;
        this.zv = record;
        File file = new File(record.getFilePath());
        try {
            // Content type and SHA-1 are computed only when missing, so a record that already has
            // them keeps its earlier values.
            if (TextUtils.isEmpty(record.getContentType())) {
                record.setContentType(UploadUtils.getMimeType(file.getName()));
            }
            if (TextUtils.isEmpty(record.getSHA1())) {
                // The total size is refreshed only together with a missing SHA-1.
                record.setTotalSize(file.length());
                record.setSHA1(UploadUtils.computeSha1(file, null));
            }
            // A false return counts as a failure with code -1. The progress listener passed in
            // ignores every report.
            if (initializer != null && !initializer.prepareUpload(record, new UploadUtils.ProgressListener() {
                @Override
                public void onProgress() {
                }
            })) {
                prepareCode = -1;
                prepareMessage = "prepare upload failed";
            }
        } catch (FileUploadException e) {
            // The server's refusal code is kept as it is, so reportFailure can later pass it on to
            // the listener.
            prepareCode = e.code;
            prepareMessage = String.valueOf(e.getMessage());
        } catch (Exception e) {
            prepareCode = -1;
            prepareMessage = String.valueOf(e.getMessage());
        }
        // Saved even after a failure, so the store holds whatever file facts and target were
        // filled in.
        save();
        // Read only after the initializer has run, because the initializer fills these target
        // fields; after a prepare failure they may be empty.
        endpoint = record.getEndpoint();
        bucketName = record.getBucketName();
        objectKey = record.getObjectKey();
        String compressed = record.getMetaInfoItem("compressed_file_path");
        // If meta compressed_file_path points at an existing regular file, that file is sent. A
        // missing key, or a path that is not a regular file, falls back to the record's own path.
        uploadFilePath = compressed != null && new File(compressed).isFile() ? compressed : record.getFilePath();
        zt = new com.alibaba.sdk.android.oss.b.b_2<ae>() {
            @Override
            public void a(ae request, long currentSize, long totalSize) {
                // Progress is kept on the record in memory only and is not saved here.
                OssUploadRequest.this.record.setUploadedSize(currentSize);
                if (OssUploadRequest.this.listener != null) {
                    OssUploadRequest.this.listener.onProgress(OssUploadRequest.this.record, currentSize, totalSize);
                }
            }
        };
    }

    /**
     * Lets the listener finish the upload (a listener error makes it a failure), then marks the
     * record Uploaded and tells the listener of the new state.
     */
    public final void onSuccess() {
        // Captured before the listener runs, so onStateUpdate reports the state the upload came
        // from.
        FileUploadRecord.State prevState = record.getState();
        if (listener != null) {
            try {
                // The listener gets a new, empty OssUploadResult and may throw to reject the
                // upload; the record is then marked Fail instead of Uploaded.
                listener.onSuccess(record, new OssUploadResult());
            } catch (FileUploadException e) {
                reportFailure(e.code, String.valueOf(e.getMessage()));
                return;
            } catch (Exception e) {
                reportFailure(-1, String.valueOf(e.getMessage()));
                return;
            }
        }
        record.setState(FileUploadRecord.State.Uploaded);
        record.setFinishTime(System.currentTimeMillis());
        // The uploaded size is forced to the total, so progress reads complete even if the last
        // progress report was smaller.
        record.setUploadedSize(record.getTotalSize());
        save();
        if (listener != null) {
            listener.onStateUpdate(record, prevState);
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
        // After prepareUpload has returned false, prepareMessage is set and this returns false
        // whatever the listener would decide. Without a listener no retry happens either.
        if (prepareMessage != null || listener == null || !listener.shouldRetry(record, code, message)) {
            return false;
        }
        // Queueing is only recorded and saved; this method does not start the upload again itself.
        record.setState(FileUploadRecord.State.Queueing);
        save();
        return true;
    }

    /** Marks the record Fail and tells the listener (with the prepare error when there was one). */
    public final void reportFailure(int code, String message) {
        record.setState(FileUploadRecord.State.Fail);
        save();
        if (listener != null) {
            // A prepare error replaces the code and message passed in. For example, after a false
            // prepareUpload a later reportFailure(403, "x") reaches the listener as -1 and
            // "prepare upload failed".
            if (prepareMessage != null) {
                listener.onFailure(record, prepareCode, prepareMessage);
            } else {
                listener.onFailure(record, code, message);
            }
        }
    }

    /** The upload was cancelled (paused): marks the record Pause and tells the listener. */
    public final void onCancel() {
        record.setState(FileUploadRecord.State.Pause);
        save();
        if (listener != null) {
            listener.onCancel(record);
        }
    }

    /**
     * Without a store, state changes stay on the in-memory record only.
     */
    private void save() {
        if (recordStore != null) {
            recordStore.updateRecord(record);
        }
    }
}
