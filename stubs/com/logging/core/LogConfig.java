/* Stand-in for the ulog core library (com.logging.core), which can't be had here: its settings. */
package com.logging.core;

import com.logging.core.listener.UploadListener;
import com.logging.core.upload.LogUploader;

import java.io.File;

/**
 * Where ulog writes its files and who uploads them. Null fields switch the matching part off:
 * no logDir, no log files; no uploader, no uploads; no listener, no upload events.
 */
public final class LogConfig {

    public File logDir;

    public LogUploader uploader;

    public UploadListener uploadListener;
}
