/* Stand-in for the ulog core library (com.logging.core), which can't be had here: runs a log
 * upload task pushed from the server. */
package com.logging.core.upload;

import com.logging.core.LogConfig;
import com.logging.core.listener.UploadListener;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Runs a pushed log-upload task: {"begin_time", "to_time"} (epoch seconds or milliseconds; empty
 * means open-ended). The log files of config.logDir last written in that window are zipped and
 * handed to config.uploader on a worker thread, with config.uploadListener told of each step
 * (bizType "ulog", configType "push").
 */
public final class PushTaskHandler {

    static final String BIZ_TYPE = "ulog";
    static final String CONFIG_TYPE = "push";

    private PushTaskHandler() {
    }

    /**
     * Returns at once; a task that is not JSON, or a null config, is ignored.
     */
    public static void handle(final LogConfig config, String task) {
        if (config == null) {
            return;
        }
        final long begin;
        final long end;
        try {
            JSONObject json = new JSONObject(task);
            begin = toMillis(json.optString("begin_time"), Long.MIN_VALUE);
            end = toMillis(json.optString("to_time"), Long.MAX_VALUE);
        } catch (Exception e) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(config, begin, end);
            }
        }, "ulog-push-task").start();
    }

    static void upload(LogConfig config, long begin, long end) {
        UploadListener listener = config.uploadListener;
        List<File> files = new ArrayList<>();
        File[] all = config.logDir == null ? null : config.logDir.listFiles();
        if (all != null) {
            for (File f : all) {
                if (f.isFile() && f.getName().endsWith(".log")
                        && f.lastModified() >= begin && f.lastModified() <= end) {
                    files.add(f);
                }
            }
        }
        if (files.isEmpty()) {
            if (listener != null) {
                listener.onFileNotFound(BIZ_TYPE, CONFIG_TYPE);
            }
            return;
        }
        if (config.uploader == null) {
            if (listener != null) {
                listener.onUploadCanceled(BIZ_TYPE, CONFIG_TYPE);
            }
            return;
        }
        File zip = new File(config.logDir, "ulog_upload_" + System.currentTimeMillis() + ".zip");
        try {
            zip(files, zip);
            if (listener != null) {
                listener.onUploadStart(BIZ_TYPE, CONFIG_TYPE);
            }
            int code = config.uploader.upload(zip);
            if (listener != null) {
                if (code >= 200 && code < 300) {
                    listener.onUploadSuccess(zip, BIZ_TYPE, CONFIG_TYPE);
                } else {
                    listener.onUploadFailed(zip, BIZ_TYPE, CONFIG_TYPE, code);
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onUploadFailed(zip, BIZ_TYPE, CONFIG_TYPE, -1);
            }
        } finally {
            zip.delete();
        }
    }

    private static void zip(List<File> files, File target) throws java.io.IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target))) {
            byte[] buffer = new byte[8192];
            for (File f : files) {
                out.putNextEntry(new ZipEntry(f.getName()));
                try (InputStream in = new FileInputStream(f)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                out.closeEntry();
            }
        }
    }

    /**
     * Values below 10^12 are taken as seconds.
     */
    private static long toMillis(String value, long fallback) {
        if (value == null || value.length() == 0) {
            return fallback;
        }
        long t = Long.parseLong(value.trim());
        return t < 1000000000000L ? t * 1000 : t;
    }
}
