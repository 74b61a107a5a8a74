/* Stand-in for the ulog core library (com.logging.core), which can't be had here: upload hook. */
package com.logging.core.upload;

import java.io.File;

/**
 * Uploads one zipped log file and returns its result code (2xx = uploaded). Called off the main
 * thread.
 */
public interface LogUploader {
    int upload(File zipFile);
}
