/*
 * Starts the app against a local server registered under efs.upload.url, then uploads a temporary
 * log file through the uploader the boot put on LogManager's config. It checks the HTTP code, the
 * body and the query string the server received.
 */
package com.uc.platform.sample.base.ulog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.logging.core.LogManager;
import com.uc.platform.sample.base.booter.AppDriver;
import com.uc.platform.sample.base.booter.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;

/** The log uploader the boot sets goes through the efs monitor, whose settings and network attribute it reports. */
@RunWith(RobolectricTestRunner.class)
public class FileUploaderTest {
    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void uploadCarriesTheMonitorsAppIdUserAndNetworkType() throws Exception {
        // The server is registered under the efs.upload.url key before start, so the uploader the
        // boot builds posts to it and gets "ok" back.
        LocalServer server = app.serve("efs.upload.url", "ok");
        app.start();
        File log = File.createTempFile("ulog", ".zip");
        Files.write(log.toPath(), "log lines".getBytes(StandardCharsets.UTF_8));
        // upload runs on a separate single-thread executor and is awaited with get, so its network
        // I/O stays off the test thread; an exception thrown there fails the test through
        // ExecutionException.
        int code = Executors.newSingleThreadExecutor().submit(() -> LogManager.getInstance().config.uploader.upload(log)).get();
        assertEquals(200, code);
        assertEquals("log lines", server.bodies.get(0));
        String query = server.queries.get(0);
        // The query must begin with the upload type, the app id and uid, in that order.
        assertTrue(query, query.startsWith("type=userlog&app_id=YOUR_APP_ID&uid="));
        // net must be lowercase letters and w_tm digits, followed by further parameters; both are
        // matched by pattern because their values vary between runs.
        assertTrue(query, query.matches(".*&net=[a-z]+&w_tm=[0-9]+&.*"));
    }
}
