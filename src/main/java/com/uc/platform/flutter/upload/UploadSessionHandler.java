/*
 * Connects Flutter upload requests to the shared upload manager singleton, using a session id
 * built from bizId and, when an account is present, its uid. The constructor initialises that
 * manager, registers a per-bizId registry that carries an event dispatcher, and builds a separate
 * isolate uploader for records kept outside the session. startSession reads thread count,
 * Wi-Fi-only and order settings from the registry config that the plugin filled; the account
 * listener starts a session again on login and cancels the current one on logout. Every request
 * method recomputes the session id, works on that session's task table and record store, and
 * answers through replyOnUiThread, which usually passes null.
 */
package com.uc.platform.flutter.upload;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.uc.account.sdk.AccountService;
import com.uc.account.sdk.core.listener.AccountListener;
import com.uc.account.sdk.core.protocol.LoginType;
import com.uc.account.sdk.data.AccountInfo;
import com.uc.platform.base.PlatformInnerAPI;
import com.uc.platform.base.util.JsonUtils;
import com.uc.platform.base.util.ThreadUtils;
import com.uc.platform.flutter.upload.manager.UploadManager;
import com.uc.platform.flutter.upload.oss.UploadEventDispatcher;
import com.uc.platform.flutter.upload.oss.UploadHandlerRegistry;
import com.uc.platform.flutter.upload.video.VideoRecordUtil;
import com.uc.platform.upload.UploadUtils;
import com.uc.musuploader.upload.core.UploadHolder;
import com.uc.platform.upload.handler.ServiceLocator;
import com.uc.platform.upload.handler.UploadListener;
import com.uc.platform.upload.model.FileUploadRecord;
import com.uc.platform.upload.model.RecordStore;
import com.uc.platform.upload.oss.OssUploadResult;
import com.uc.platform.upload.session.FileUploadSession;
import com.uc.thirdparty.social.sdk.ThirdpartyPlatform;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UploadSessionHandler {

    /**
     * Holds the config map that the plugin fills on setupConfig; startSession reads its settings
     * from here.
     */
    final UploadHandlerRegistry registry;

    /**
     * Separate uploader for the records created by createIsolateUpload; handleIsolateUpload drives
     * it by record id.
     */
    UploadManager isolateUploader;

    private final String bizId;

    UploadSessionHandler(String bizId, UploadPlugin plugin) {
        this.bizId = bizId;
        // The manager has to be initialised here before any getInstance call in this class.
        com.uc.platform.upload.UploadManager.init(PlatformInnerAPI.getApplication());
        registry = new UploadHandlerRegistry(bizId, new UploadEventDispatcher(bizId, plugin));
        // Registered in the service locator under the same bizId that names the session.
        ServiceLocator.register(bizId, registry);

        isolateUploader = new UploadManager(PlatformInnerAPI.getApplication(), bizId);
        OSSLog.enableLog = true;
    }

    /**
     * For example, bizId "feed" with uid "42" gives "feed-42", and with no account info gives
     * "feed"; because nothing is cached, the id follows the current login state.
     */
    String getSessionId() {
        String sessionId = bizId;
        AccountInfo accountInfo = AccountService.getAccountInfo();
        if (accountInfo != null) {
            String uid = accountInfo.getUid();
            sessionId = bizId + "-" + uid;
        }
        return sessionId;
    }

    /**
     * Remembered so that logout cancels the session that was actually started, not an id derived
     * at logout time.
     */
    String currentSessionId = null;
    /**
     * Set by the plugin once accountListener has been added to the account observers.
     */
    boolean listening = false;
    void startSession() {
        String sessionId = getSessionId();
        // An empty id returns early, leaving currentSessionId and the media uploader's session id
        // unchanged.
        if (TextUtils.isEmpty(sessionId)) {
            return;
        } else {
            // Defaults when the config lacks a key: thread count 0, Wi-Fi-only off, descending
            // order on.
            int threadCount = registry.getInt("CONFIG_THREAD_COUNT", 0);
            boolean wifiOnly = registry.getBoolean("CONFIG_WIFI_ONLY", false);
            boolean ordered = registry.getBoolean("CONFIG_DESC_ORDER", true);

            System.out.println("threadCount: " + threadCount + ", wifiOnly: " + wifiOnly);

            // wifiOnly is not passed to startSession; it is applied just after as the session
            // flag.
            com.uc.platform.upload.UploadManager.getInstance().startSession(bizId, sessionId, threadCount, false, ordered);
            com.uc.platform.upload.UploadManager.getInstance().setSessionFlag(sessionId, wifiOnly);
        }

        currentSessionId = sessionId;
        // The media uploader's videos go through the session started last.
        UploadHolder.Instance.INSTANCE.sessionId = sessionId;
    }

    AccountListener accountListener = new AccountListener() {
        @Override
        public void onLogin(
                LoginType loginType,
                ThirdpartyPlatform
                        thirdpartyPlatform,
                String token,
                String openId,
                String phoneNum,
                String kps,
                boolean isNew) {
            // A login changes the uid, so a session for the new bizId-uid id is started.
            startSession();
        }

        @Override
        public void onLogout(boolean isKickedOut) {
            // Does nothing if no session has been started yet.
            if (!TextUtils.isEmpty(currentSessionId)) {
                com.uc.platform.upload.UploadManager.getInstance().cancelSession(currentSessionId);
            }
        }

        @Override
        public void onAccountUpdate(boolean success) {

        }
    };

    /**
     * The result must be completed on the UI thread; a null map reaches Dart as null.
     */
    void replyOnUiThread(final MethodChannel.Result result, final Map map) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                result.success(map);
            }
        });
    }

    public void getUpload(final Map map, final MethodChannel.Result result) {
        final String sessionId = getSessionId();

        // Replies null when the manager holds no records for this session, for example before
        // startSession has run for this id.
        if (map == null || TextUtils.isEmpty(sessionId)
                || com.uc.platform.upload.UploadManager.getInstance().getSessionRecord(sessionId) == null) {
            replyOnUiThread(result, null);
            return;
        }

        List<FileUploadRecord> records = null;
        String key = (String) map.get("query_key");
        String value = (String) map.get("query_value");
        List<String> recordIds = (List<String>) map.get("record_ids");
        List<String> filePaths = (List<String>) map.get("file_paths");
        // Order of precedence: a key/value pair first, then record ids, then file paths; when none
        // is given, data comes back as an empty list rather than null.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            // Builds a JSON fragment such as "fid":"abc" that is matched against the records'
            // stored meta info.
            String query = String.format("\"%s\":\"%s\"", key, value);
            records = com.uc.platform.upload.UploadManager.getInstance().getSessionRecord(sessionId).queryRecords(sessionId, query);
        } else if (recordIds != null && recordIds.size() > 0) { //queryByRecordId
            // Record ids match the record_id column; file paths below match record_file_path.
            records = com.uc.platform.upload.UploadManager.getInstance().getSessionRecord(sessionId).queryByColumn(sessionId, "record_id", recordIds);
        } else if (filePaths != null && filePaths.size() > 0) {
            records = com.uc.platform.upload.UploadManager.getInstance().getSessionRecord(sessionId).queryByColumn(sessionId, "record_file_path", filePaths);
        }

        Map<String, Object> res = new HashMap<>();
        List<Map<String, Object>> data = new ArrayList<>();
        if (records != null) {
            for (FileUploadRecord record : records) {
                // Each record is turned into the same map shape that the event dispatcher uses.
                data.add(UploadEventDispatcher.recordToMap(record));
            }
        }
        res.put("data", data);
        replyOnUiThread(result, res);
    }

    public void handleUpload(Map arguments, final MethodChannel.Result result) {
        final String sessionId = getSessionId();

        if (arguments == null || TextUtils.isEmpty(sessionId)) {
            replyOnUiThread(result, null);
            return;
        }

        JSONObject params = new JSONObject(arguments);
        // record_ids is required; without any ids the call replies null and changes nothing.
        final List<String> recordIds = (List<String>) arguments.get("record_ids");

        if (recordIds == null || recordIds.size() == 0) {
            replyOnUiThread(result, null);
            return;
        }

        // Any action other than resume or pause is accepted and answered with null, without
        // changes.
        String action = params.optString("action");
        if ("resume".equalsIgnoreCase(action)
                || "pause".equalsIgnoreCase(action)) {
            if ("resume".equalsIgnoreCase(action)) {
                final boolean wifiOnly = params.optBoolean("wifi_only", false);
                for (String recordId : recordIds) {
                    // Each id is handed to updateSessionFile together with the wifi_only flag from
                    // this call.
                    com.uc.platform.upload.UploadManager.getInstance().updateSessionFile(sessionId, recordId, wifiOnly);
                }
            } else if ("pause".equalsIgnoreCase(action)) {
                for (String recordId : recordIds) {
                    // The session is looked up for each id; without a session, every id is
                    // skipped.
                    FileUploadSession session = com.uc.platform.upload.UploadManager.getInstance().getSession(sessionId);
                    if (session == null) {
                        continue;
                    }

                    boolean isUploading = false;
                    OSSAsyncTask<OssUploadResult> task = session.taskTable.tasks.get(recordId);
                    // A record with a live task is only cancelled; the direct state write below
                    // runs only when no task exists for the id.
                    if (task != null) {
                        task.cancel();
                        isUploading = true;
                    }
                    if (!isUploading) {
                        // 此时文件状态可能不准确
                        final FileUploadRecord record = session.recordStore.getRecord(recordId);
                        //直接去更新文件状态为pause
                        if (record != null && record.getState() != FileUploadRecord.State.Uploaded) {
                            // The old state is kept so the listener can be told which state the
                            // record left.
                            FileUploadRecord.State oldState = record.getState();
                            RecordStore recordStore = session.recordStore;
                            if (!TextUtils.isEmpty(recordId)) {
                                // The Pause state is written through the DAO on a fresh database
                                // row, and then the record is read again from the store for the
                                // callback.
                                FileUploadRecord storedRecord = recordStore.recordDao.queryRecord(recordId);
                                if (storedRecord != null) {
                                    storedRecord.setState(FileUploadRecord.State.Pause);
                                    recordStore.recordDao.update(storedRecord);
                                }
                            }
                            final FileUploadRecord updateRecord = session.recordStore.getRecord(recordId);
                            //回调外部状态更新了
                            if (updateRecord != null && session.uploadListener != null) {
                                session.uploadListener.onStateUpdate(updateRecord, oldState);
                            }
                        }
                    }
                }
            }

            replyOnUiThread(result, null);
        } else {
            replyOnUiThread(result, null);
        }
    }


    // Uploaded records are deleted at once; others are handed to the upload listener first.
    public void deleteUpload(Map arguments, final MethodChannel.Result result) {
        final String sessionId = getSessionId();

        if (arguments == null || TextUtils.isEmpty(sessionId)) {
            replyOnUiThread(result, null);
            return;
        }

        // Record ids take precedence over a key/value pair; with neither given, the call replies
        // null and deletes nothing.
        final List<String> recordIds = (List<String>) arguments.get("record_ids");
        final String key = (String) arguments.get("query_key");
        final String value = (String) arguments.get("query_value");
        if (recordIds != null && recordIds.size() > 0) {
            for (String recordId : recordIds) {
                final FileUploadSession session = com.uc.platform.upload.UploadManager.getInstance().getSession(sessionId);
                // Ids that still have a task in the task table are skipped, so a running upload is
                // not deleted by this path.
                if (session == null || session.taskTable.containsTask(recordId)) {
                    continue;
                }

                FileUploadRecord record = session.recordStore.getRecord(recordId);
                if (record != null) {
                    if (record.getState() != FileUploadRecord.State.Uploaded) {
                        // Saved as Deleting before the listener is asked to abort, so the stored
                        // state shows the delete in progress.
                        record.setState(FileUploadRecord.State.Deleting);
                        session.recordStore.updateRecord(record);
                        final List<FileUploadRecord> deleteRecords = new ArrayList<>();
                        deleteRecords.add(record);
                        // Without a listener, the record stays stored in the Deleting state and is
                        // not removed.
                        if (session.uploadListener != null) {
                            session.uploadListener.onAbort(deleteRecords, new UploadListener.DeleteCallback() {
                                @Override
                                public void onResult(boolean done, int code, String message) {
                                    // The records are deleted and marked Deleted whatever done,
                                    // code and message say.
                                    session.recordStore.deleteRecords(sessionId, deleteRecords);
                                    for (FileUploadRecord deleteRecord : deleteRecords) {
                                        deleteRecord.setState(FileUploadRecord.State.Deleted);
                                    }
                                }
                            });
                        }
                    } else {
                        // An uploaded record has nothing to abort, so it is removed from the store
                        // at once.
                        session.recordStore.deleteRecord(recordId);
                        record.setState(FileUploadRecord.State.Deleted);
                    }
                }
            }
        } else if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            String query = String.format("\"%s\":\"%s\"", key, value);

            FileUploadSession session = com.uc.platform.upload.UploadManager.getInstance().getSession(sessionId);
            if (session != null) {
                // A key/value pair deletes every record of the session whose meta info contains
                // the fragment.
                session.deleteRecords(query);
            }
        }

        // The reply is null whether or not anything was deleted.
        replyOnUiThread(result, null);
    }

    public void getFilePath(Map arguments, final MethodChannel.Result result) {
        final String sessionId = getSessionId();

        if (arguments == null || TextUtils.isEmpty(sessionId)) {
            replyOnUiThread(result, null);
            return;
        }

        // Looks for uploaded records whose meta info holds "fid":"<fid>"; without a fid the call
        // replies null.
        final String fid = (String) arguments.get("fid");
        if (!TextUtils.isEmpty(fid)) {
            String key = "fid";
            String query = String.format("\"%s\":\"%s\"", key, fid);

            FileUploadSession session = com.uc.platform.upload.UploadManager.getInstance().getSession(sessionId);
            List<FileUploadRecord> records = null;
            if (session != null) {
                RecordStore recordStore = session.recordStore;
                String recordSessionId = session.sessionId;
                if (!TextUtils.isEmpty(recordSessionId)) {
                    // The selection keeps rows of this session in the Uploaded state, and the %
                    // signs let the fragment match anywhere in the meta JSON.
                    String[] selectionArgs = {recordSessionId, String.valueOf(FileUploadRecord.State.Uploaded.code()),
                            "%" + query + "%"};
                    records = recordStore.recordDao.query("session_id = ? AND record_state = ? AND record_meta_info LIKE ?",
                            selectionArgs, null, null, null, null);
                } else {
                    records = Collections.emptyList();
                }
            }
            if (records != null) {
                for (FileUploadRecord record : records) {
                    String pathString;
                    // For video records, the cover image path from meta info is used instead of
                    // the video file's path.
                    if (VideoRecordUtil.isVideoRecord(record)) {
                        pathString = record.getMetaInfoItem("video_cover_file_path");
                    } else {
                        pathString = record.getFilePath();
                    }
                    File file = new File(pathString);
                    // The first record whose path is an existing regular file wins; records whose
                    // files are gone are passed over.
                    if (file.isFile()) {
                        Map<String, Object> res = new HashMap<>();
                        res.put("file_path", file.getAbsolutePath());
                        replyOnUiThread(result, res);
                        return;
                    }
                }
            }
        }

        // Reached when there is no fid, no session, no match or no existing file.
        replyOnUiThread(result, null);
    }

    public void handleUploadSession(Map arguments, MethodChannel.Result result) {
        final String sessionId = getSessionId();

        if (arguments == null || TextUtils.isEmpty(sessionId)) {
            replyOnUiThread(result, null);
            return;
        }

        JSONObject params = new JSONObject(arguments);
        String action = params.optString("action");
        // Actions are matched without regard to case; an unknown action changes nothing and still
        // gets a null reply.
        if ("start".equalsIgnoreCase(action)) {
            com.uc.platform.upload.UploadManager uploadManager = com.uc.platform.upload.UploadManager.getInstance();
            FileUploadSession session = uploadManager.getSession(sessionId);
            // Start happens only with a network: the pending count is reported, then the session resumes.
            if (session != null && UploadUtils.isNetworkConnected(uploadManager.context)) {
                session.notifyNetworkAvailable();
                session.resume();
            }
        } else if ("stop".equalsIgnoreCase(action)) {
            FileUploadSession session = com.uc.platform.upload.UploadManager.getInstance().getSession(sessionId);
            if (session != null) {
                // "stop" pauses the session, while "shutdown" below cancels it in the manager.
                session.pause();
            }
        } else if ("shutdown".equalsIgnoreCase(action)) {
            com.uc.platform.upload.UploadManager.getInstance().cancelSession(sessionId);
        } else if ("resumeAll".equalsIgnoreCase(action)) {
            boolean wifiOnly = params.optBoolean("wifi_only", false);
            FileUploadSession session = com.uc.platform.upload.UploadManager.getInstance().getSession(sessionId);
            if (session != null) {
                boolean suspend = true;
                // Records move to Queueing only when a network is connected and wifi_only is
                // false; otherwise they move to Suspend, so wifi_only true gives Suspend on any
                // network.
                if (UploadUtils.isNetworkConnected(session.context) && !wifiOnly) {
                    suspend = false;
                }
                int count = 0;
                RecordStore recordStore = session.recordStore;
                String recordSessionId = session.sessionId;
                if (!TextUtils.isEmpty(recordSessionId)) {
                    FileUploadRecord.State state;
                    if (suspend) {
                        state = FileUploadRecord.State.Suspend;
                    } else {
                        state = FileUploadRecord.State.Queueing;
                    }
                    // The count is the sum of Pause rows and Fail rows moved to the new state;
                    // rows in other states are left alone.
                    count = recordStore.recordDao.updateState(recordSessionId, FileUploadRecord.State.Pause, state)
                            + recordStore.recordDao.updateState(recordSessionId, FileUploadRecord.State.Fail, state);
                }
                // The session is resumed or paused to match the state the records were given.
                if (!suspend) {
                    session.resume();
                } else {
                    session.pause();
                }
                // The listener gets ResumeAll or Suspend together with the count of moved rows.
                FileUploadSession.SessionState sessionState = !suspend ? FileUploadSession.SessionState.ResumeAll
                        : FileUploadSession.SessionState.Suspend;
                if (session.uploadListener != null) {
                    session.uploadListener.onSessionStateChanged(session.sessionId, sessionState.code, count);
                }
            }
        } else if ("pauseAll".equalsIgnoreCase(action)) {
            FileUploadSession session = com.uc.platform.upload.UploadManager.getInstance().getSession(sessionId);
            if (session != null) {
                // Running tasks are cancelled first, then the stored records are marked paused;
                // the count is what pauseRecords reports.
                session.taskTable.cancelAll();
                int count = session.recordStore.pauseRecords(session.sessionId);
                session.pause();
                if (session.uploadListener != null) {
                    session.uploadListener.onSessionStateChanged(session.sessionId,
                            FileUploadSession.SessionState.PauseAll.code, count);
                }
            }
        } else if ("clearAll".equalsIgnoreCase(action)) {
            FileUploadSession session = com.uc.platform.upload.UploadManager.getInstance().getSession(sessionId);
            if (session != null) {
                // Tasks are aborted, every stored row of the session is deleted, and the session
                // is paused; the count is the number of rows deleted.
                session.taskTable.abortAll();
                int count = 0;
                RecordStore recordStore = session.recordStore;
                String recordSessionId = session.sessionId;
                if (!TextUtils.isEmpty(recordSessionId)) {
                    count = recordStore.recordDao.deleteBySession(recordSessionId);
                }
                session.pause();
                if (session.uploadListener != null) {
                    session.uploadListener.onSessionStateChanged(session.sessionId,
                            FileUploadSession.SessionState.ClearAll.code(), count);
                }
            }
        }
        // Every action, even one that found no session, is answered with null.
        replyOnUiThread(result, null);
    }

    /*--------------------------- isolate  ------------------------------*/

    public void createIsolateUpload(Map arguments, MethodChannel.Result result) {

        // The session id is only checked here for emptiness; the records do not go into the
        // session's store.
        String sessionId = getSessionId();
        if (arguments == null || TextUtils.isEmpty(sessionId)) {
            replyOnUiThread(result, null);
            return;
        }

        JSONObject params = new JSONObject(arguments);
        JSONArray objects = params.optJSONArray("data");
        if (objects == null || objects.length() == 0) {
            replyOnUiThread(result, null);
            return;
        }

        try {
            List<FileUploadRecord> uploadRecords = new ArrayList<>();
            JSONArray resultArray = new JSONArray();
            // Items are handled as in the plugin's createUpload, but with no state or
            // creation-time flags.
            for (int i = 0; i < objects.length(); i++) {
                JSONObject item = objects.getJSONObject(i);
                String filePath = item.getString("file_path");
                if (TextUtils.isEmpty(filePath)) {//file path empty
                    resultArray.put(item);
                    continue;
                }
                JSONObject extra = new JSONObject(item.toString());
                extra.remove("file_path");

                FileUploadRecord record = new FileUploadRecord();
                // The "isolate-" prefix sets these ids apart from session record ids.
                record.setRecordId("isolate-" + UUID.randomUUID().toString());
                record.setFilePath(filePath);
                record.setMetaInfo(extra);
                uploadRecords.add(record);

                item.put("record_id", record.getRecordId());
                resultArray.put(item);
            }

            // Handed to the isolate uploader only after every item has parsed, so one bad item
            // means nothing is uploaded and the reply is null.
            isolateUploader.upload(uploadRecords);

            JSONObject data = new JSONObject();
            data.put("data", resultArray);
            Map<String, Object> res = JsonUtils.toMap(data);
            replyOnUiThread(result, res);
        } catch (Exception e) {
            e.printStackTrace();
            replyOnUiThread(result, null);
        }
    }

    public void handleIsolateUpload(Map arguments, MethodChannel.Result result) {
        String sessionId = getSessionId();
        if (arguments == null || TextUtils.isEmpty(sessionId)) {
            replyOnUiThread(result, null);
            return;
        }

        JSONObject params = new JSONObject(arguments);
        List<String> recordIds = (List<String>) arguments.get("record_ids");
        if (recordIds == null || recordIds.size() == 0) {
            replyOnUiThread(result, null);
            return;
        }

        // resume, pause and delete map to resumeUploads, cancelUploads and abortUploads; any other
        // action does nothing but still gets a null reply.
        String action = params.optString("action");
        if ("resume".equalsIgnoreCase(action)) {
            isolateUploader.resumeUploads(recordIds);
        } else if ("pause".equalsIgnoreCase(action)) {
            isolateUploader.cancelUploads(recordIds);
        } else if ("delete".equalsIgnoreCase(action)) {
            isolateUploader.abortUploads(recordIds);
        }

        replyOnUiThread(result, null);
    }
}
