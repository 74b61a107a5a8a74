/*
 * Covers the push-shell file log: FileLogWriter buffers timestamped lines and writes them at a
 * line limit or on flush, and PShellLog adds tag prefixes and flushes when a broadcast arrives.
 * Each writer writes to pushlog_<name>.txt in the directory it was opened with.
 */
package com.uc.pshell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PShellLogTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private List<String> read(File f) throws Exception {
        return Files.readAllLines(f.toPath());
    }

    @Test
    public void writerFlushesAtBufferLimitAndOnDemand() throws Exception {
        FileLogWriter writer = new FileLogWriter();
        File dir = new File(tmp.getRoot(), "logs");
        writer.open(dir.getPath(), "main");
        File file = new File(dir, "pushlog_main.txt");
        // With a limit of 3 the third log writes the file, so after two lines it does not exist
        // yet.
        writer.bufferLimit = 3;
        writer.log("a");
        writer.log("b");
        assertFalse(file.exists());
        writer.log("c");
        List<String> lines = read(file);
        assertEquals(3, lines.size());
        // Each line starts with a bracketed second-precision timestamp followed by the <<<< marker
        // and the message.
        assertTrue(lines.get(0).matches("\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\]<<<< a"));
        writer.log(null);
        writer.log("d");
        writer.flush();
        // Three earlier lines plus d make four, so the null message adds no line.
        assertEquals(4, read(file).size());
    }

    @Test
    public void reopeningStartsAnEmptyLogAndNoDirectoryWritesNothing() throws Exception {
        File dir = tmp.getRoot();
        File file = new File(dir, "pushlog_x.txt");
        Files.write(file.toPath(), "old\n".getBytes());
        FileLogWriter writer = new FileLogWriter();
        writer.open(dir.getPath(), "x");
        // Opening removes an existing log of the same name, so a session starts empty.
        assertFalse(file.exists());
        writer.log("new");
        writer.flush();
        assertEquals(1, read(file).size());

        FileLogWriter none = new FileLogWriter();
        // An empty directory path must not throw; these calls only show that logging and flushing
        // without a file fail quietly.
        none.open("", "x");
        none.log("lost");
        none.flush();
    }

    @Test
    public void initWritesPrefixedLinesAndFlushesOnBroadcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app's own resources are built by aapt and loaded by Robolectric
        assertEquals("com.uapp.vlog", app.getPackageName());
        assertEquals("VLog", app.getString(com.uapp.vlog.R.string.app_name));

        File dir = tmp.newFolder("push");
        // Logged lines stay buffered, as the missing file shows, until the flush broadcast is
        // received.
        PShellLog.init(app, dir.getPath(), "svc", 0, false);
        PShellLog.logError("net", "timeout");
        PShellLog.logInfo("boot", "ok");
        File file = new File(dir, "pushlog_svc.txt");
        assertFalse(file.exists());
        app.sendBroadcast(new Intent("com.uc.browser.pshell.log.flush"));
        // The receiver runs on the main looper, so the looper is idled before the file is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        List<String> lines = read(file);
        assertEquals(2, lines.size());
        assertTrue(lines.get(0).endsWith("<<<< PShell.net : timeout"));
        assertTrue(lines.get(1).endsWith("<<<< PShell.boot : ok"));

        // isDebug is static and shared across tests, so it is reset to true in finally even when
        // an assertion fails.
        PShellLog.isDebug = false;
        try {
            PShellLog.logError("net", "hidden");
            app.sendBroadcast(new Intent("com.uc.browser.pshell.log.flush"));
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            // With debug off the error line is not written, so the file still holds only the two
            // earlier lines.
            assertEquals(2, read(file).size());
        } finally {
            PShellLog.isDebug = true;
        }
    }
}
