/*
 * Buffers timestamped log lines in memory and appends them to a per-name text file that is emptied
 * when opened. Callers call open first to choose the file; log then queues lines and writes them
 * out once the buffer reaches bufferLimit, while flush writes whatever is pending. Because log and
 * flush are synchronized on the writer, concurrent callers never interleave changes to the shared
 * buffer.
 */
package com.uc.pshell;

import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.LinkedList;

/**
 * A {@link FileLogWriter} that perform writes via a buffer and flush after {@code bufferLimit} of log.
 */
public final class FileLogWriter {

	/**
	 * Number of buffered lines that makes log flush; zero or a negative value turns off automatic
	 * flushing.
	 */
	int bufferLimit = 200;

	private String logFilePath;
	private File logFile;
	private LinkedList<String> pendingLines = new LinkedList<>();

	public final void open(String logDirectory, String paramName) {
		if (TextUtils.isEmpty(logDirectory)) {
			return;
		}
		// For example, directory "/data/logs" and name "main" give "/data/logs/pushlog_main.txt".
		logFilePath = logDirectory + '/' + "pushlog_" + paramName + ".txt";
		ensureDirectory(logDirectory);
		// Any existing file is deleted, so each open starts a fresh log; if this returns null,
		// flush writes nothing.
		logFile = recreateFile(logFilePath);
	}

	public final synchronized void log(String message) {
		if (message == null) {
			return;
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss]<<<< ");
		String date = dateFormat.format(System.currentTimeMillis());

		pendingLines.add(date + message);
		if (bufferLimit > 0 && pendingLines.size() >= bufferLimit) {
			flush();
		}
	}

	public final synchronized void flush() {
		if (logFile == null) {
			return;
		}
		try {
			// The buffer is copied and cleared before writing, so a failed write drops those lines
			// instead of retrying them.
			LinkedList<String> lines = new LinkedList<String>(pendingLines);
			pendingLines.clear();

			writeLines(logFile, lines, true);
		} catch (Throwable e) {
		}
	}

	private static File recreateFile(String file) {
		try {
			File target = new File(file);
			if (target.exists())
				target.delete();
			return target;
		} catch (Exception e) {
		}
		return null;
	}

	private static boolean ensureDirectory(String directory) {
		try {
			File dir = new File(directory);
			if (!dir.exists())
				return dir.mkdirs();
			else if (dir.isDirectory())
				return true;
			else {
				dir.delete();
				dir.mkdirs();
			}
		} catch (Exception e) {
		}
		return false;
	}

	private static void writeLines(File file, LinkedList<String> lines, boolean append) throws IOException {
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}

		PrintWriter printWriter = new PrintWriter(new FileWriter(file, true));
		for (int i = 0; i < lines.size(); ++i) {
			printWriter.println(lines.get(i));
		}
		printWriter.close();
	}
}
