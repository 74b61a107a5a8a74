/*
 * A "uc_wpk_ulog" push is checked from end to end against a started app. A local server is
 * registered for the upload URL property before the start. After the native state settles, a log
 * file is written under the app's files directory and the push is delivered. The test then waits
 * for the upload's tracking hit and checks the query of the last request to the server.
 */
package com.uc.platform.sample.base.ulog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.mbg.unet.internal.UpaasManagerInternalJni;
import com.efs.sdk.base.a.g.d_2;
import com.uc.platform.sample.base.booter.AppDriver;
import com.uc.platform.sample.base.booter.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** A "uc_wpk_ulog" push pulls the app's logs: FileUploader uploads them to the log endpoint. */
@RunWith(RobolectricTestRunner.class)
public class LogPullTest {
    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void ulogPushUploadsTheLogFilesAndTracksTheResult() throws Exception {
        // The server must be registered before app.start(), so the app reads this local endpoint
        // instead of the real one; it answers every upload with "ok".
        LocalServer server = app.serve(d_2.UPLOAD_URL_PROPERTY, "ok");
        app.start();
        // Delivering the push before the native state reports "state:1;" could reach a layer that
        // is not ready yet, so the test waits for that exact string.
        AppDriver.await(() -> UpaasManagerInternalJni.nativeGetStateString().equals("state:1;"));
        // The file goes in the "ulog" folder under getFilesDir(), so the upload has at least one
        // non-empty log file to send.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ulog");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "main.log"))) {
            out.write("a log line\n".getBytes(StandardCharsets.UTF_8));
        }

        // The push's "msg.data" is itself a JSON string, hence the escaped inner quotes; it asks
        // for the Main process over any network ("all").
        UpaasManagerInternalJni.deliver("u1", "{\"pushid\":\"u1\",\"appid\":\"YOUR_APP_ID\",\"serviceid\":\"uc_wpk_ulog\","
                + "\"msg\":{\"msg_type\":0,\"data\":\"{\\\"process\\\":\\\"Main\\\",\\\"net\\\":\\\"all\\\"}\"}}");

        // await returns the map of the first non-null "fileuploadresult" hit, so result is null
        // only if the wait ran out.
        Map<String, String> result = AppDriver.await(() -> AppDriver.lastHit("ARG1", "fileuploadresult"));
        assertNotNull(result);
        assertNotNull(AppDriver.lastHit("ARG1", "pushnotify"));
        assertNotNull(AppDriver.lastHit("ARG1", "fileuploadaction"));
        // The first query parameter minus its first five characters must be "userlog"; for example
        // "abcd=userlog" gives "userlog".
        assertEquals("userlog", server.last("/api").query.split("&")[0].substring(5));
    }
}
