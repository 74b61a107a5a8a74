/* Stand-in for the ulog core library (com.logging.core), which can't be had here: upload events. */
package com.logging.core.listener;

import java.io.File;

/**
 * Told how a log upload goes.
 */
public interface UploadListener {
    void onFileNotFound(String bizType, String configType);

    void onUploadStart(String bizType, String configType);

    void onUploadCanceled(String bizType, String configType);

    void onUploadSuccess(File file, String bizType, String configType);

    void onUploadFailed(File file, String bizType, String configType, int errorCode);
}
