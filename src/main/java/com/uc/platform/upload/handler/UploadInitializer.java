/*
 * Implementations are found under the "initialize" role key. isAsync is a flag the caller reads,
 * and prepareUpload gets the record to fill plus a progress listener, and may throw.
 */
package com.uc.platform.upload.handler;

import com.uc.platform.upload.UploadUtils;
import com.uc.platform.upload.model.FileUploadRecord;

/**
 * Prepares a record before its upload ("initialize" role): fills the upload target, or marks the
 * record Uploaded when the server already has the file.
 */
public interface UploadInitializer {
    boolean isAsync();

    boolean prepareUpload(FileUploadRecord record, UploadUtils.ProgressListener listener) throws Exception;
}
