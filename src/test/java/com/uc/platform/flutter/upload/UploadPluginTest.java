/*
 * Exercises the UmpOssPlugin channel end to end. start points the upload server property at a
 * local server whose default answers follow the protocol pre, auth, object PUT to /oss/b/k1,
 * finish. It then starts the app, installs a Dart-side handler that records every plugin callback
 * into events, and sends setupConfig. Records are created with create, looked up with records and
 * followed with awaitState and awaitSessionState, while calls shortens the server log to check
 * request order. Record state 2 carries the fid, 3 is a paused record and 5 carries fail codes.
 */
package com.uc.platform.flutter.upload;

import static com.uc.platform.sample.base.booter.AppDriver.args;
import static com.uc.platform.sample.base.booter.AppDriver.await;
import static com.uc.platform.sample.base.booter.AppDriver.callFromDart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.idlefish.flutterboost.c_2;
import com.uc.platform.sample.base.booter.AppDriver;
import com.uc.platform.sample.base.booter.LocalServer;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The Dart side's upload calls on the plugin the app's start registers, against a local upload server. */
@RunWith(RobolectricTestRunner.class)
public class UploadPluginTest {
    static final String CHANNEL = "UmpOssPlugin";
    /**
     * Registration reply with finish false, so an object upload is required. %s is filled with the
     * server's /oss URL; with bucket b and obj_key k1 the PUT lands on /oss/b/k1. The auth_info
     * value "ai" is what the logging test searches for.
     */
    static final String PRE = "{\"code\":0,\"data\":{\"finish\":false,\"upload_url\":\"%s\",\"upload_id\":\"up1\","
            + "\"bucket\":\"b\",\"obj_key\":\"k1\",\"task_id\":\"t1\",\"auth_info\":\"ai\"},"
            + "\"metadata\":{\"acc1\":\"MQ==\",\"acc2\":\"Mg==\",\"part_size\":0,\"part_thread\":1}}";
    /**
     * Auth reply with speed 0 and one extra header. The speed test swaps in 16384.
     */
    static final String AUTH = "{\"code\":0,\"data\":{\"auth_key\":\"OSS ak:sig\",\"speed\":0,"
            + "\"headers\":[{\"name\":\"x-oss-meta-biz\",\"value\":\"vlog\"}]}}";
    /**
     * Finish reply giving the fid, thumbnail and ext_data that the uploaded-state event is
     * expected to carry.
     */
    static final String FINISH = "{\"code\":0,\"data\":{\"fid\":\"fid1\",\"thumbnail\":\"thumb1\",\"ext_data\":{\"k\":\"v\"}}}";

    @Rule
    public final AppDriver driver = new AppDriver();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * Every call the plugin makes to Dart, appended by the handler and scanned by the await loops,
     * hence copy-on-write.
     */
    final List<MethodCall> events = new CopyOnWriteArrayList<>();
    LocalServer server;

    /** The local upload server; answers added before the defaults come first. */
    LocalServer server() throws Exception {
        // Created lazily so a test can queue its own answers before start adds the defaults, as
        // the finish and refusal tests do.
        if (server == null) server = driver.serve("upload.server.url", "{}");
        return server;
    }

    /** Starts the app with the local upload server answering the protocol, listens as Dart and sets the config up. */
    void start(Map<String, Object> extraConfig) throws Exception {
        // The object PUT is answered 200 with an empty body. Together these four answers form one
        // complete successful upload.
        server().answer("/pre", 200, String.format(PRE, server.url("/oss"))).answer("/auth", 200, AUTH)
                .answer("/finish", 200, FINISH).answer("/oss/b/k1", 200, "");
        driver.start();
        // Installed after driver.start() on the Dart messenger reached through c_2.qi().aER. Every
        // plugin callback is recorded and then answered with null.
        new MethodChannel(c_2.qi().aER.getDartExecutor().getDartMessenger(), CHANNEL).setMethodCallHandler(
                (call, result) -> {
                    events.add(call);
                    result.success(null);
                });
        Map<String, Object> config = new HashMap<>();
        config.put("CONFIG_BIZ_ID", "vlog");
        config.put("CONFIG_THREAD_COUNT", 2);
        config.put("CONFIG_PRE_URL", server.url("/pre"));
        config.put("CONFIG_AUTH_URL", server.url("/auth"));
        config.put("CONFIG_FINISH_URL", server.url("/finish"));
        // Extra config is merged last, so it can override any default above, for example
        // CONFIG_COMPRESS or CONFIG_WIFI_ONLY.
        config.putAll(extraConfig);
        // setupConfig answers null; a later test checks that it also does so when called a second
        // time.
        assertNull(callFromDart(CHANNEL, "setupConfig", config));
    }

    File file(String name, String content) throws Exception {
        // TemporaryFolder.newFile throws if the name already exists, so each test gives every file
        // a distinct name.
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /** createUpload (or createIsolateUpload) of the files with the given flags; returns the record ids. */
    List<String> create(String method, Map<String, Object> flags, File... files) throws Exception {
        List<Object> data = new ArrayList<>();
        for (File file : files) {
            Map<String, Object> item = new HashMap<>();
            item.put("file_path", file.getPath());
            // Every item is given the same parent directory fid, p0.
            item.put("pdir_fid", "p0");
            data.add(item);
        }
        // The flags are copied into a new map, so the caller's map is not changed when data is
        // added.
        Map<String, Object> args = new HashMap<>(flags);
        args.put("data", data);
        List<String> ids = new ArrayList<>();
        // The reply is a map whose "data" list holds one entry per created record, each with a
        // record_id.
        for (Object item : (List<?>) ((Map<?, ?>) callFromDart(CHANNEL, method, args)).get("data")) {
            ids.add((String) ((Map<?, ?>) item).get("record_id"));
        }
        return ids;
    }

    List<String> create(File... files) throws Exception {
        // Plain creation without flags, so the record starts uploading at once under the default
        // session.
        return create("createUpload", Collections.emptyMap(), files);
    }


    /** The records getUpload answers for the query. */
    static List<?> records(Map<String, Object> query) throws Exception {
        Map<?, ?> reply = (Map<?, ?>) callFromDart(CHANNEL, "getUpload", query);
        // Null when getUpload answers null, which the shutdown test expects once the session is
        // shut down.
        return reply == null ? null : (List<?>) reply.get("data");
    }

    /** Waits for the event method about the record in state; returns its arguments. */
    Map<?, ?> awaitState(String method, String recordId, int state) throws Exception {
        // Each poll scans the whole log, so a state reached earlier is still found, and the first
        // matching call's arguments are returned.
        Map<?, ?> found = await(() -> {
            for (MethodCall call : events) {
                Map<?, ?> args = (Map<?, ?>) call.arguments;
                // state must equal the Integer target; a Long with the same value would not match.
                if (call.method.equals(method) && recordId.equals(args.get("record_id"))
                        && Integer.valueOf(state).equals(args.get("state"))) return args;
            }
            return null;
        });
        assertNotNull(method + " " + recordId + " state " + state + " in " + events, found);
        return found;
    }

    Map<?, ?> awaitState(String recordId, int state) throws Exception {
        return awaitState("onUploadStateChange", recordId, state);
    }

    /** Waits for onUploadSessionStateChange with this session state. */
    void awaitSessionState(int state) throws Exception {
        // Same scan over the whole log, matching session_state in onUploadSessionStateChange.
        // States reached in any order are all found.
        assertTrue("session state " + state + " in " + events, await(() -> {
            for (MethodCall call : events) {
                if (call.method.equals("onUploadSessionStateChange")
                        && Integer.valueOf(state).equals(((Map<?, ?>) call.arguments).get("session_state"))) return true;
            }
            return false;
        }));
    }

    /** The server's requests as "METHOD path". */
    List<String> calls() {
        List<String> calls = new ArrayList<>();
        // Keeps the text up to the second space, so "PUT /oss/b/k1 hello upload" becomes "PUT
        // /oss/b/k1". A request string with fewer than two spaces would throw here.
        for (String request : server.requests) calls.add(request.substring(0, request.indexOf(' ', request.indexOf(' ') + 1)));
        return calls;
    }

    @Test
    public void createdRecordUploadsThroughPreAuthObjectUploadAndFinish() throws Exception {
        start(Collections.emptyMap());
        File file = file("clip.txt", "hello upload");
        String id = create(file).get(0);

        Map<?, ?> done = awaitState(id, 2);
        assertEquals("fid1", done.get("fid"));
        assertEquals("thumb1", done.get("thumbnail"));
        // thumbnail comes from the FINISH reply. uploaded_size 12 is the UTF-8 length of "hello
        // upload".
        assertEquals("1-2", done.get("acc_range"));
        assertEquals(12L, ((Number) done.get("uploaded_size")).longValue());
        // Looked up after completion; it is still found because awaitState scans the whole log.
        Map<?, ?> progress = awaitState(id, 1);
        assertTrue(progress.containsKey("speed") && progress.containsKey("total_speed"));
        List<Object> states = new ArrayList<>();
        for (MethodCall call : events) states.add(((Map<?, ?>) call.arguments).get("state"));
        assertEquals(2, states.get(states.size() - 1));
        // The uploaded state is the last callback, and every state-1 event precedes the first
        // state 2.
        assertTrue(states.lastIndexOf(1) < states.indexOf(2));
        assertEquals(Arrays.asList("POST /pre", "POST /auth", "PUT /oss/b/k1", "POST /finish"), calls());
        // The registration carries the file size and a SHA-1 computed over the same file by
        // UploadUtils. The auth request reuses task_id t1 from the registration reply.
        assertTrue(server.requests.get(0).contains("\"size\":12")
                && server.requests.get(0).contains("\"sha1\":\"" + com.uc.platform.upload.UploadUtils.computeSha1(file, null)));
        assertTrue(server.requests.get(1).contains("\"task_id\":\"t1\""));
        assertEquals("PUT /oss/b/k1 hello upload", server.requests.get(2));
        assertTrue(server.requests.get(3).contains("\"obj_key\":\"k1\""));
    }

    @Test
    public void pausedRecordIsQueriedResumedFoundByFidAndDeleted() throws Exception {
        start(Collections.emptyMap());
        File file = file("photo.txt", "paused first");
        // With pause true the record is created without starting: getUpload by file path reports
        // state 3 and the server has seen no request.
        String id = create("createUpload", args("pause", true), file).get(0);
        List<?> byPath = records(args("file_paths", Collections.singletonList(file.getPath())));
        assertEquals(3, ((Map<?, ?>) byPath.get(0)).get("state"));
        assertTrue(server.requests.isEmpty());

        callFromDart(CHANNEL, "handleUpload", args("record_ids", Collections.singletonList(id), "action", "resume"));
        awaitState(id, 2);
        assertEquals(id, ((Map<?, ?>) records(args("query_key", "fid", "query_value", "fid1")).get(0)).get("record_id"));
        // Once uploaded, the fid resolves back to the file's absolute path through getFilePath.
        assertEquals(file.getAbsolutePath(), ((Map<?, ?>) callFromDart(CHANNEL, "getFilePath", args("fid", "fid1"))).get("file_path"));

        // A wifi_only record can be paused by its id and then reports state 3.
        String waiting = create("createUpload", args("wifi_only", true), file("later.txt", "on wifi")).get(0);
        callFromDart(CHANNEL, "handleUpload", args("record_ids", Collections.singletonList(waiting), "action", "pause"));
        awaitState(waiting, 3);

        callFromDart(CHANNEL, "deleteUpload", args("record_ids", Collections.singletonList(id)));
        assertTrue(records(args("record_ids", Collections.singletonList(id))).isEmpty());
        // Deleting the record also drops its fid, so getFilePath answers null and the record query
        // returns an empty list.
        assertNull(callFromDart(CHANNEL, "getFilePath", args("fid", "fid1")));
    }

    @Test
    public void sessionActionsPauseResumeClearAndShutDown() throws Exception {
        start(Collections.emptyMap());
        String id = create("createUpload", args("wifi_only", true), file("a.txt", "a")).get(0);
        // Session states asserted in this test: pauseAll 0, resumeAll 1, clearAll 2, start after
        // stop 4. Network suspension reports 3 in later tests.
        callFromDart(CHANNEL, "handleUploadSession", args("action", "pauseAll"));
        awaitSessionState(0);
        // Pausing the session also pauses its records, so the wifi_only record reads state 3.
        assertEquals(3, ((Map<?, ?>) records(args("record_ids", Collections.singletonList(id))).get(0)).get("state"));

        callFromDart(CHANNEL, "handleUploadSession", args("action", "resumeAll"));
        awaitSessionState(1);
        // After resumeAll the same record goes on to finish with state 2.
        awaitState(id, 2);

        callFromDart(CHANNEL, "handleUploadSession", args("action", "clearAll"));
        awaitSessionState(2);
        // clearAll removes the session's records, so the query returns an empty list.
        assertTrue(records(args("record_ids", Collections.singletonList(id))).isEmpty());

        callFromDart(CHANNEL, "handleUploadSession", args("action", "stop"));
        callFromDart(CHANNEL, "handleUploadSession", args("action", "start"));
        awaitSessionState(4);
        callFromDart(CHANNEL, "handleUploadSession", args("action", "shutdown"));
        // After shutdown getUpload answers null rather than an empty list.
        assertNull(records(args("record_ids", Collections.singletonList(id))));
    }

    @Test
    public void isolatedUploadReportsOnItsOwnEvent() throws Exception {
        start(Collections.emptyMap());
        String id = create("createIsolateUpload", Collections.emptyMap(), file("b.txt", "isolated")).get(0);
        // Isolated records get ids starting with "isolate-" and report only through
        // onIsolateUploadCallback. The loop checks that no onUploadStateChange was sent.
        assertTrue(id.startsWith("isolate-"));
        assertEquals("fid1", awaitState("onIsolateUploadCallback", id, 2).get("fid"));
        for (MethodCall call : events) assertTrue(!call.method.equals("onUploadStateChange"));
        callFromDart(CHANNEL, "handleIsolateUpload", args("record_ids", Collections.singletonList(id), "action", "delete"));
    }

    @Test
    public void preReplyWithFinishEndsUploadedWithoutObjectUpload() throws Exception {
        // Queued before start, so this answer is used instead of PRE. finish true with a fid ends
        // the record as uploaded from the registration alone, which is why /pre is the only
        // request.
        server().answer("/pre", 200, "{\"code\":0,\"data\":{\"finish\":true,\"fid\":\"fid0\",\"thumbnail\":\"t0\"},"
                + "\"metadata\":{}}");
        start(Collections.emptyMap());
        String id = create(file("known.txt", "already there")).get(0);
        assertEquals("fid0", awaitState(id, 2).get("fid"));
        assertEquals(Collections.singletonList("POST /pre"), calls());
    }

    @Test
    public void refusalsReportFailCodesAndNoSuchUploadRetriesFromPre() throws Exception {
        // The expected call list shows each queued failure is used once, after which the default
        // answers take over.
        server().answer("/pre", 200, "{\"code\":40001,\"message\":\"quota full\"}")
                .answer("/auth", 200, "{\"code\":40003,\"message\":\"no auth\"}")
                .answer("/oss/b/k1", 404, "<Error><Code>NoSuchUpload</Code><Message>gone</Message></Error>");
        start(Collections.emptyMap());
        String refused = create(file("big.txt", "too much")).get(0);
        // A refused registration fails the record with state 5 and passes the server's code and
        // message through.
        Map<?, ?> failed = awaitState(refused, 5);
        assertEquals(40001, failed.get("fail_code"));
        assertEquals("quota full", failed.get("fail_msg"));

        Map<?, ?> unsigned = awaitState(create(file("d.txt", "unsigned")).get(0), 5);
        // A refused auth is reported with the code -10006 but with the server's message.
        assertEquals(-10006, unsigned.get("fail_code"));
        assertEquals("no auth", unsigned.get("fail_msg"));

        String retried = create(file("c.txt", "second try")).get(0);
        awaitState(retried, 2);
        // Trace: the first record calls pre and is refused. The second calls pre, then auth and is
        // refused. The third calls pre and auth, gets NoSuchUpload on the PUT and starts again
        // from pre, then auth, PUT and finish.
        assertEquals(Arrays.asList("POST /pre", "POST /pre", "POST /auth", "POST /pre", "POST /auth", "PUT /oss/b/k1",
                "POST /pre", "POST /auth", "PUT /oss/b/k1", "POST /finish"), calls());
    }

    @Test
    public void theRegistrationReplysAuthInfoStaysOutOfTheLog() throws Exception {
        start(Collections.emptyMap());
        awaitState(create(file("e.txt", "logged")).get(0), 2);
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogs()) {
            // Every captured log line, tag included, must not contain the auth_info pair from PRE.
            assertFalse(item.tag, (item.tag + item.msg).contains("\"auth_info\":\"ai\""));
        }
    }

    @Test
    public void aFinishedRecordsSpeedLeavesTheTotalSpeed() throws Exception {
        // With speed 16384 the 40000-byte file takes about 2.4 seconds, long enough for a non-zero
        // speed to be sampled.
        server().answer("/auth", 200, AUTH.replace("\"speed\":0", "\"speed\":16384"));
        start(Collections.emptyMap());
        // new char[40000] is all NUL characters; replacing them with 's' gives a 40000-byte body.
        String slow = create(file("slow.txt", new String(new char[40000]).replace('\0', 's'))).get(0);
        boolean sampled = false;
        boolean done = false;
        // Up to 100 rounds, each advancing the main looper by 300 ms and sleeping 100 ms of real
        // time, so at most about 10 s. The loop ends as soon as state 2 is seen for the slow
        // record.
        for (int i = 0; i < 100 && !done; i++) {
            // the upload sends 16 KB a second; the clock runs on meanwhile, so a speed is sampled
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
            Thread.sleep(100);
            for (MethodCall call : events) {
                Map<?, ?> event = (Map<?, ?>) call.arguments;
                if (!slow.equals(event.get("record_id"))) continue;
                done |= Integer.valueOf(2).equals(event.get("state"));
                // Set once any event for the slow record reports a positive speed.
                sampled |= event.get("speed") != null && ((Number) event.get("speed")).longValue() > 0;
            }
        }
        assertTrue(sampled);

        String quick = create(file("quick.txt", "quick")).get(0);
        // A new record's first progress reports total_speed 0, so the finished record's speed is
        // not carried into the total.
        assertEquals(0L, ((Number) awaitState(quick, 1).get("total_speed")).longValue());
    }

    @Test
    public void overMobileDataOnlyAWifiOnlySessionIsSuspended() throws Exception {
        start(args("CONFIG_WIFI_ONLY", true));
        // A second session, "other", is started directly on UploadManager next to the one the
        // plugin configured.
        com.uc.platform.upload.UploadManager.getInstance().startSession("vlog", "other", 1, false, true);
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf((android.net.ConnectivityManager) app.getSystemService(
                android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_MOBILE, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        // The broadcast makes the app see the mobile connection set on the shadow. The
        // session-state awaits scan the whole log, so states 3 and 4 may arrive in either order.
        app.sendBroadcast(new android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        awaitSessionState(3);
        awaitSessionState(4);
    }

    @Test
    public void offlineSuspendsOnlineResumesLoginRestartsAndLogoutCancelsTheSession() throws Exception {
        start(Collections.emptyMap());
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowConnectivityManager network = org.robolectric.Shadows.shadowOf(
                (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE));
        // No active network reports session state 3. A connected Wi-Fi network then brings it back
        // to 4.
        network.setActiveNetworkInfo(null);
        app.sendBroadcast(new android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        awaitSessionState(3);
        network.setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        awaitSessionState(4);

        // Logging in through the SDK makes a per-user session named "vlog-" plus the uid exist.
        // The listener ignores every outcome.
        com.uc.account.sdk.AccountSdk.loginWithSmsCode("13800000000", "1234", new com.uc.account.sdk.service.callback.LoginListener() {
            @Override
            public void onLoginBlocked(com.uc.account.sdk.core.protocol.LoginType t, com.uc.thirdparty.social.sdk.ThirdpartyPlatform p, int s, String m, String tip) {
            }

            @Override
            public void onLoginSuccess(com.uc.account.sdk.core.protocol.LoginType t, com.uc.thirdparty.social.sdk.ThirdpartyPlatform p, String token, String openId, String phone, String kps, boolean isNew) {
            }

            @Override
            public void onLoginFailed(com.uc.account.sdk.core.protocol.LoginType t, com.uc.thirdparty.social.sdk.ThirdpartyPlatform p, int s, String m, String tip) {
            }

            @Override
            public void onPermitRequired(int permitType, int s, String m, String tip) {
            }
        });
        String sessionId = "vlog-" + com.uc.account.sdk.AccountSdk.getAccountInfo().getUid();
        assertNotNull(com.uc.platform.upload.UploadManager.getInstance().getSession(sessionId));
        String id = create(file("mine.txt", "logged in")).get(0);
        awaitState(id, 2);
        // A record created under the logged-in session uploads and is still found by its id.
        assertEquals(1, records(args("record_ids", Collections.singletonList(id))).size());

        com.uc.account.sdk.AccountSdk.logout();
        // Logging out removes that per-user session.
        assertNull(com.uc.platform.upload.UploadManager.getInstance().getSession(sessionId));
    }

    @Test
    public void setupConfigAnswersEveryTimeAndUnknownMethodsAreNotImplemented() throws Exception {
        start(Collections.emptyMap());
        // A second setupConfig carrying only the biz id still answers null.
        assertNull(callFromDart(CHANNEL, "setupConfig", args("CONFIG_BIZ_ID", "vlog")));
        try {
            // callFromDart throws an AssertionError mentioning notImplemented for an unhandled
            // method. Reaching the next line means the method was answered, which fails the test.
            callFromDart(CHANNEL, "noSuchMethod", args());
            throw new IllegalStateException("answered");
        } catch (AssertionError expected) {
            assertTrue(expected.getMessage().contains("notImplemented"));
        }
    }

    /** A 1 s 1280x720 25 fps video (noise, so above 20 MB), with mono 44.1 kHz audio if audio, described to the media
     * framework (its video track's frame rate only if rate). */
    File video(boolean audio, boolean rate) throws Exception {
        // Created with new File rather than newFile, since ffmpeg -y creates or overwrites the
        // file itself.
        File video = new File(folder.getRoot(), "clip.mp4");
        // The lavfi inputs give a 1280x720 25 fps test pattern and a 44.1 kHz sine. -t 1 cuts to
        // one second, strong temporal noise at quality 2 keeps the file large, and -ac 1 makes the
        // audio mono.
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i",
                "testsrc2=s=1280x720:r=25", "-f", "lavfi", "-i", "sine=sample_rate=44100", "-t", "1", "-vf",
                "noise=alls=60:allf=t", "-c:v", "mpeg4", "-q:v", "2", "-c:a", "aac", "-ac", "1", "-shortest"));
        if (!audio) command.add("-an");
        command.add(video.getPath());
        // ffmpeg must be on the PATH; a non-zero exit code fails the test.
        Process ffmpeg = new ProcessBuilder(command).inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());
        String path = video.getAbsolutePath();
        // MediaMetadataRetriever keys 18, 19, 9 and 20 are its video width, video height, duration
        // and bitrate constants. The bitrate is the file's bits over one second.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(path, 18, "1280");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(path, 19, "720");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(path, 9, "1000");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(path, 20, String.valueOf(video.length() * 8));
        android.media.MediaFormat format = android.media.MediaFormat.createVideoFormat("video/mp4v-es", 1280, 720);
        if (rate) format.setInteger(android.media.MediaFormat.KEY_FRAME_RATE, 25);
        org.robolectric.shadows.util.DataSource source = org.robolectric.shadows.util.DataSource.toDataSource(path);
        // The extractor gets a 1280x720 video track with 400 bytes of sample data. A mono 44.1 kHz
        // audio track is added only when audio is true.
        org.robolectric.shadows.ShadowMediaExtractor.addTrack(source, format, new byte[25 * 16]);
        if (audio) org.robolectric.shadows.ShadowMediaExtractor.addTrack(source,
                android.media.MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), new byte[16]);
        return video;
    }

    /** Uploads a video (see video) with compression on (soft: the software encoder); returns the uploaded bytes, checked
     * to be a 960x544 H.264 video. */
    byte[] uploadCompressed(boolean soft, boolean audio, boolean rate) throws Exception {
        // Compression is turned on, and soft selects the software encoder.
        start(args("CONFIG_COMPRESS", true, "CONFIG_SOFTWARE_COMPRESS", soft));
        File video = video(audio, rate);
        Map<String, Object> item = args("file_path", video.getAbsolutePath(), "video_cover_file_path",
                file("cover.jpg", "cover").getPath());
        String id = (String) ((Map<?, ?>) ((List<?>) ((Map<?, ?>) callFromDart(CHANNEL, "createUpload",
                args("data", Collections.singletonList(item)))).get("data")).get(0)).get("record_id");
        Map<?, ?> done = null;
        // The await is retried up to 12 times so that a slow compression still reaches state 2.
        for (int i = 0; i < 12 && done == null; i++) {
            done = await(() -> {
                for (MethodCall call : events) {
                    if (id.equals(((Map<?, ?>) call.arguments).get("record_id"))
                            && Integer.valueOf(2).equals(((Map<?, ?>) call.arguments).get("state"))) return (Map<?, ?>) call.arguments;
                }
                return null;
            });
        }
        assertNotNull("uploaded: " + events, done);
        // compress_time must be present in the uploaded-state event and not negative.
        assertTrue(((Number) done.get("compress_time")).longValue() >= 0);
        String put = server.requests.get(calls().indexOf("PUT /oss/b/k1"));
        // The body starts after the first space found from index 4, which is the one after the
        // path. ISO-8859-1 turns each character back into a single byte.
        byte[] uploaded = put.substring(put.indexOf(' ', 4) + 1).getBytes(StandardCharsets.ISO_8859_1);
        assertTrue(uploaded.length < video.length());
        // The registration already declared the compressed size, so compression finishes before
        // /pre is sent.
        assertTrue(server.requests.get(0).contains("\"size\":" + uploaded.length));
        File copy = folder.newFile("uploaded.mp4");
        java.nio.file.Files.write(copy.toPath(), uploaded);
        Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=codec_name,width,height", "-of", "csv=p=0", copy.getPath()).start();
        String probed = new String(ffprobe.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        // ffprobe prints the first video stream's codec, width and height as CSV, which must read
        // H.264 at 960x544.
        assertEquals("h264,960,544", probed);
        // The upload_compress cache directory must exist and be empty once the upload is done.
        assertEquals(0, new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "upload_compress").list().length);
        return uploaded;
    }

    @Test
    public void compressedVideoReplacesTheSourceForTheUpload() throws Exception {
        uploadCompressed(false, true, true);
    }

    @Test
    @org.robolectric.annotation.Config(shadows = ReselectingMediaExtractor.class)
    public void softwareEncoderCompressesToo() throws Exception {
        uploadCompressed(true, true, true);
    }

    @Test
    @org.robolectric.annotation.Config(shadows = ReselectingMediaExtractor.class)
    public void softwareEncoderCompressesAVideoWithoutSound() throws Exception {
        uploadCompressed(true, false, true);
    }

    @Test
    @org.robolectric.annotation.Config(shadows = ReselectingMediaExtractor.class)
    public void softwareEncoderCompressesAVideoWhoseTrackGivesNoFrameRate() throws Exception {
        // The track gives no KEY_FRAME_RATE here, and the software path must still produce the
        // 960x544 H.264 output.
        uploadCompressed(true, true, false);
    }

    /** Android's MediaExtractor takes the selected track again as a no-op (the software decoder does so per sample). */
    @org.robolectric.annotation.Implements(android.media.MediaExtractor.class)
    public static class ReselectingMediaExtractor extends org.robolectric.shadows.ShadowMediaExtractor {
        /**
         * -1 means no track has been selected yet.
         */
        private int selected = -1;

        @Override
        @org.robolectric.annotation.Implementation
        protected void selectTrack(int index) {
            // Selecting the track already chosen is ignored, so only a change of track reaches the
            // base shadow.
            if (index != selected) {
                super.selectTrack(index);
                selected = index;
            }
        }
    }

    @Test
    public void smallVideoIsUploadedUncompressed() throws Exception {
        start(args("CONFIG_COMPRESS", true));
        // A file holding 13 bytes of text is given as the video, and the PUT must carry that text
        // unchanged although compression is on.
        Map<String, Object> item = args("file_path", file("small.mp4", "a small video").getPath(),
                "video_cover_file_path", file("cover.jpg", "cover").getPath());
        String id = (String) ((Map<?, ?>) ((List<?>) ((Map<?, ?>) callFromDart(CHANNEL, "createUpload",
                args("data", Collections.singletonList(item)))).get("data")).get(0)).get("record_id");
        awaitState(id, 2);
        assertTrue(server.requests.contains("PUT /oss/b/k1 a small video"));
    }
}
