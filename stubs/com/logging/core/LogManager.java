/* Stand-in for the ulog core library (com.logging.core), which can't be had here: log file writer. */
package com.logging.core;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Holds ulog's settings and appends log lines to one file a day, "ulog_yyyyMMdd.log" in
 * config.logDir.
 */
public final class LogManager {

    public final LogConfig config = new LogConfig();

    private LogManager() {
    }

    public static LogManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Appends line to today's file; does nothing while config.logDir is null. Write errors are
     * dropped.
     */
    public final synchronized void write(String line) {
        File dir = config.logDir;
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return;
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(new File(dir, "ulog_" + day + ".log"), true)) {
            writer.write(line);
            writer.write('\n');
        } catch (IOException ignored) {
            // the log must never break its caller
        }
    }

    static final class Holder {
        static final LogManager INSTANCE = new LogManager();
    }
}
