/*
 * Pairs an upload record with the handle of its running upload; a null future marks a task
 * cancelled by cancelUploads.
 */
package com.uc.platform.flutter.upload.manager;

import com.alibaba.sdk.android.oss.internal.f_2;
import com.uc.platform.upload.model.FileUploadRecord;
import com.uc.platform.upload.oss.OssUploadResult;

final class UploadTask {
    FileUploadRecord record;
    f_2<OssUploadResult> future;

    UploadTask(FileUploadRecord record, f_2<OssUploadResult> future) {
        this.record = record;
        this.future = future;
    }
}
