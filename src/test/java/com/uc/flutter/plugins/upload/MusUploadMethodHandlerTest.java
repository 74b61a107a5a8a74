/*
 * Drives the media uploader plugin the way Dart would. Each test starts the app against a local
 * server, queues a task over the plugin's method channel and subscribes to that task's event
 * channel. It then checks both the collected events and the requests the server recorded. Images
 * fetch an encrypted certificate from the server and then PUT the file. Videos go through the pre,
 * auth and finish protocol configured over UmpOssPlugin. The last test runs
 * SequentialOssUploadTask directly to check how it reports a finished sequence.
 */
package com.uc.flutter.plugins.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.idlefish.flutterboost.c_2;
import com.uc.musuploader.MusConfig;
import com.uc.musuploader.upload.UploadListener;
import com.uc.musuploader.upload.bean.MusUploadBean;
import com.uc.musuploader.upload.oss.SequentialOssUploadTask;
import com.uc.platform.base.util.EncryptHelper;
import com.uc.platform.sample.base.booter.AppDriver;
import com.uc.platform.sample.base.booter.LocalServer;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/** Media uploads from Flutter through the plugin the boot's engine registered, against a local certificate server. */
@RunWith(RobolectricTestRunner.class)
public class MusUploadMethodHandlerTest {
    @Rule
    public final AppDriver driver = new AppDriver();
    /**
     * Filled by each task's event sink and read by the polling helpers on the test thread.
     * Copy-on-write lets those loops iterate while new events are being appended. JUnit builds a
     * new instance per test, so every test starts with an empty list.
     */
    private final List<Map<String, Object>> events = new CopyOnWriteArrayList<>();

    private File file(String name, String content) throws Exception {
        // The file goes into the app's files directory so the uploader reads a real file. The
        // ASCII contents used here keep byte length equal to character count, so "image bytes" is
        // 11 bytes on disk.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    private static String certificate(String endpoint, String key) throws Exception {
        JSONObject data = new JSONObject().put("object_access_url", "http://cdn.test/" + key)
                .put("content_type", "image/jpeg").put("bucket", "bk").put("endpoint", endpoint)
                .put("oss_header", new JSONObject().put("x-oss-meta-biz", "b1"))
                .put("date", "Mon, 14 Dec 2026 00:00:00 GMT").put("authorization", "OSS ak:sig").put("object_key", key);
        // The payload is wrapped as {"data": ...}, encrypted with EncryptHelper and Base64-encoded
        // without line breaks. The first test undoes exactly these steps, Base64 decode then
        // EncryptHelper.decrypt, on the request body it inspects.
        byte[] reply = EncryptHelper.encrypt(new JSONObject().put("data", data).toString().getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(reply, Base64.NO_WRAP);
    }

    @SuppressWarnings("unchecked")
    private void addTask(String taskId, List<String> paths, String bizId, int mediaType) throws Exception {
        Map<String, Object> args = new HashMap<>();
        args.put("taskId", taskId);
        args.put("mediaPaths", paths);
        args.put("bizId", bizId);
        args.put("mediaType", mediaType);
        // The addTask call must answer TRUE before the listener is attached. The event channel
        // name is the fixed prefix plus the task id, for example events_t1 for the first test.
        assertEquals(Boolean.TRUE, AppDriver.callFromDart(MusUploaderPlugin.CHANNEL, "addTask", args));
        c_2.qi().aER.getDartExecutor().listenFromDart("ump.flutter.io/mus_uploader/events_" + taskId, null,
                new EventChannel.EventSink() {
                    // Only success events are kept, cast to a map with an "event" name and, for
                    // most events, a "data" map. Errors and end of stream are ignored, so a test
                    // only ever sees delivered events.
                    public void success(Object event) { events.add((Map<String, Object>) event); }
                    public void error(String code, String message, Object details) { }
                    public void endOfStream() { }
                });
    }

    @SuppressWarnings("unchecked")
    private boolean wholeProgress() {
        for (Map<String, Object> e : events) {
            // This matches only when progress is exactly the Integer 100. A Long 100 or a value
            // such as 99 does not count, so it proves a full-progress report reached Dart.
            if ("mediaProgressUpdate".equals(e.get("event"))
                    && Integer.valueOf(100).equals(((Map<String, Object>) e.get("data")).get("progress"))) return true;
        }
        return false;
    }

    private Map<String, Object> event(String name) {
        // Returns the first event of that name, or null while none has arrived. The await calls
        // below poll this lambda until it yields a value.
        for (Map<String, Object> e : events) if (name.equals(e.get("event"))) return e;
        return null;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void imageUploadsWithTheServerIssuedHeadersAndStreamsItsEvents() throws Exception {
        // The server property is pointed at the local server before driver.start(), so the
        // certificate request is sent there.
        LocalServer server = driver.serve(MusConfig.SERVER_URL_PROPERTY, "");
        driver.start();
        // The endpoint handed back is the server's own /api URL, so the object PUT also lands on
        // this server, where it is looked up under bk/img/a.jpg.
        server.answer("/api/get", 200, certificate(server.url("/api"), "img/a.jpg"));
        File image = file("a.jpg", "image bytes");

        addTask("t1", Arrays.asList(image.getPath()), "b1", 0);
        AppDriver.await(() -> event("taskComplete"));

        Map<String, Object> done = (Map<String, Object>) event("mediaComplete").get("data");
        assertEquals(image.getPath(), done.get("mediaPath"));
        assertEquals("img/a.jpg", done.get("objectId"));
        assertEquals("http://cdn.test/img/a.jpg", done.get("accessUrl"));
        assertTrue(wholeProgress());
        LocalServer.Request put = server.last("/bk/img/a.jpg");
        assertEquals("PUT", put.method);
        assertEquals("image bytes", put.body);
        assertEquals("OSS ak:sig", put.headers.getFirst("Authorization"));
        assertEquals("b1", put.headers.getFirst("x-oss-meta-biz"));
        // The certificate request body is decrypted the same way the reply was built. It must
        // carry the bizId b1 as appid and the same Content-MD5 that the PUT sent for the uploaded
        // bytes.
        JSONObject auth = new JSONObject(new String(EncryptHelper.decrypt(
                Base64.decode(server.last("/get").body, Base64.DEFAULT)), StandardCharsets.UTF_8));
        assertEquals("b1", auth.getString("appid"));
        assertEquals(put.headers.getFirst("Content-MD5"), auth.getString("content_md5"));
        assertTrue(server.last("/get").query.contains("vcode="));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aBatchReportsEachItemWithItsOwnOutcomeThenCompletesOnce() throws Exception {
        LocalServer server = driver.serve(MusConfig.SERVER_URL_PROPERTY, "");
        driver.start();
        server.answer("/api/get", 200, certificate(server.url("/api"), "img/b.jpg"));
        File image = file("b.jpg", "image bytes");
        // This file is never created, so the second item must fail while the first still succeeds
        // within the same task.
        File missing = new File(image.getParentFile(), "missing.jpg");

        addTask("t2", Arrays.asList(image.getPath(), missing.getPath()), "b1", 0);
        AppDriver.await(() -> event("taskComplete"));

        List<String> outcomes = new ArrayList<>();
        // Progress events are skipped because how many arrive is not fixed. The rest are flattened
        // to "event mediaPath", with a null path when an event carries no data map.
        for (Map<String, Object> e : events) {
            if (!"mediaProgressUpdate".equals(e.get("event"))) {
                Object path = e.get("data") == null ? null : ((Map<String, Object>) e.get("data")).get("mediaPath");
                outcomes.add(e.get("event") + " " + path);
            }
        }
        // The expected list fixes the order: items report in list order, one outcome each, and
        // taskComplete comes last and only once.
        assertEquals(Arrays.asList("mediaComplete " + image.getPath(), "mediaFaild " + missing.getPath(),
                "taskComplete null"), outcomes);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void videoUploadsThroughTheUploadSessionDartStartedAndReportsItsUmsId() throws Exception {
        // Video uploads use the upload server property with "{}" as the default answer.
        // finish:false in the /pre reply makes the plugin send the bytes to /oss/b/k1 before
        // calling /finish.
        LocalServer server = driver.serve("upload.server.url", "{}");
        server.answer("/pre", 200, "{\"code\":0,\"data\":{\"finish\":false,\"upload_url\":\"" + server.url("/oss")
                + "\",\"upload_id\":\"up1\",\"bucket\":\"b\",\"obj_key\":\"k1\",\"task_id\":\"t1\"},\"metadata\":{}}")
                .answer("/auth", 200, "{\"code\":0,\"data\":{\"auth_key\":\"OSS ak:sig\",\"speed\":0,\"headers\":[]}}")
                .answer("/finish", 200, "{\"code\":0,\"data\":{\"fid\":\"fid1\"}}");
        driver.start();
        // This stands in for the Dart side of UmpOssPlugin and answers every callback the plugin
        // sends with null.
        new MethodChannel(c_2.qi().aER.getDartExecutor().getDartMessenger(), "UmpOssPlugin")
                .setMethodCallHandler((call, result) -> result.success(null));
        Map<String, Object> config = new HashMap<>();
        config.put("CONFIG_BIZ_ID", "vlog");
        config.put("CONFIG_PRE_URL", server.url("/pre"));
        config.put("CONFIG_AUTH_URL", server.url("/auth"));
        config.put("CONFIG_FINISH_URL", server.url("/finish"));
        // Configures the pre, auth and finish URLs for bizId vlog before the task is added.
        // addTask below uses that same bizId with mediaType 1.
        AppDriver.callFromDart("UmpOssPlugin", "setupConfig", config);
        File video = file("clip.mp4", "video bytes");

        addTask("t3", Arrays.asList(video.getPath()), "vlog", 1);
        AppDriver.await(() -> event("taskComplete"));

        Map<String, Object> done = (Map<String, Object>) event("mediaComplete").get("data");
        assertEquals(video.getPath(), done.get("mediaPath"));
        // On this route objectId is the fid from the /finish reply and accessUrl is empty. The
        // image route instead returns the object key and the CDN URL.
        assertEquals("fid1", done.get("objectId"));
        assertEquals("", done.get("accessUrl"));
        assertEquals("video bytes", server.last("/oss/b/k1").body);
        assertTrue(wholeProgress());
    }

    @Test
    public void aTaskCancelledWhileItsCertificateIsFetchedUploadsNothing() throws Exception {
        LocalServer server = driver.serve(MusConfig.SERVER_URL_PROPERTY, "");
        driver.start();
        server.answer("/api/get", 200, certificate(server.url("/api"), "img/c.jpg"));
        // The latch is registered in server.holds under /api/get and is counted down only after
        // cancelTask. This ordering puts the cancel while the certificate fetch is still
        // outstanding.
        CountDownLatch certificate = new CountDownLatch(1);
        server.holds.put("/api/get", certificate);

        addTask("t4", Arrays.asList(file("c.jpg", "image bytes").getPath()), "b1", 0);
        // Waiting until the certificate request is recorded ensures the task has reached the fetch
        // before it is cancelled.
        AppDriver.await(() -> server.last("/get"));
        AppDriver.callFromDart(MusUploaderPlugin.CHANNEL, "cancelTask", AppDriver.args("taskId", "t4"));
        certificate.countDown();
        AppDriver.await(() -> event("taskComplete"));

        // The cancelled item is still reported, as mediaFaild, and no PUT for its key was ever
        // recorded.
        assertNotNull(event("mediaFaild"));
        assertNull(server.last("/bk/img/c.jpg"));
    }

    @Test
    public void aTaskWhoseListenerLeftStillFinishes() throws Exception {
        LocalServer server = driver.serve(MusConfig.SERVER_URL_PROPERTY, "");
        driver.start();
        server.answer("/api/get", 200, certificate(server.url("/api"), "img/e.jpg"));
        CountDownLatch put = new CountDownLatch(1);
        // This time the hold sits on the PUT itself, so the upload is in flight when Dart cancels
        // its event stream.
        server.holds.put("/bk/img/e.jpg", put);

        addTask("t5", Arrays.asList(file("e.jpg", "image bytes").getPath()), "b1", 0);
        AppDriver.await(() -> server.last("/bk/img/e.jpg"));
        // Sending "cancel" on the task's event channel is what Dart does when its listener goes
        // away.
        AppDriver.callFromDart("ump.flutter.io/mus_uploader/events_t5", "cancel", null);
        put.countDown();
        // There is no event to wait for, so the test calls AppDriver.idle 100 times with 10 ms
        // sleeps, about one second. It then asserts that no taskComplete reached the sink that was
        // dropped.
        for (int i = 0; i < 100; i++) {
            AppDriver.idle();
            Thread.sleep(10);
        }
        assertNull(event("taskComplete"));
    }

    @Test
    public void aSequenceAskedForItsFinalResultOnlyReportsOnce() throws Exception {
        LocalServer server = driver.serve(MusConfig.SERVER_URL_PROPERTY, "");
        driver.start();
        server.answer("/api/get", 200, certificate(server.url("/api"), "img/d.jpg"));
        String first = file("d1.jpg", "one").getPath();
        String last = file("d2.jpg", "two").getPath();
        List<String> results = new CopyOnWriteArrayList<>();

        // Runs SequentialOssUploadTask directly with two beans for bizId b1. The listener appends
        // every success bean's path and every failure code, so any extra report shows up as an
        // extra entry.
        new SequentialOssUploadTask(Arrays.asList(MusUploadBean.obtainDefault("b1", first),
                MusUploadBean.obtainDefault("b1", last)), new UploadListener() {
            public void onSuccess(List<MusUploadBean> beans) { for (MusUploadBean b : beans) results.add(b.getPath()); }
            public void onProgress(int batchIndex, int totalIndex, long currentSize, long totalSize) { }
            public void onFailure(List<MusUploadBean> beans, String code, String message) { results.add(code); }
        }, false).execute();
        // Waits for the last path, then requires results to be exactly [last]. That means the
        // success list held only the final bean, and neither a second success nor a failure
        // arrived.
        AppDriver.await(() -> results.contains(last));

        assertEquals(Arrays.asList(last), results);
    }
}
