/*
 * Receives method-channel calls from Flutter and runs each one on a background thread through
 * ThreadUtils.execute, choosing a branch by method name. "setupConfig" has to come first, because
 * it creates the single UploadSessionHandler, copies the call's arguments into its registry
 * config, starts the upload session and registers the account listener, and the other branches use
 * that handler without checking it. "createUpload" builds the upload records here and adds them to
 * the shared upload manager in one batch. The remaining methods are passed on to the handler.
 * Replies and the calls that invokeMethod sends to Dart go back on the UI thread.
 */
package com.uc.platform.flutter.upload;

import android.text.TextUtils;

import com.uc.account.sdk.service.observer.AccountObservers;
import com.uc.platform.base.log.PlatformLog;
import com.uc.platform.base.util.JsonUtils;
import com.uc.platform.base.util.ThreadUtils;
import com.uc.platform.flutter.base.MethodChannelPlugin;
import com.uc.platform.upload.model.FileUploadRecord;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UploadPlugin extends MethodChannelPlugin {

    /**
     * Static, so each new plugin overwrites it, and invokeMethod on any instance uses the channel
     * set last.
     */
    static MethodChannel channel;
    /**
     * Set only by the first "setupConfig"; the other methods need it to exist already.
     */
    UploadSessionHandler uploadHandler;

    public UploadPlugin(MethodChannel channel) {
        super(channel);
        UploadPlugin.channel = channel;
    }

    /**
     * Events are ignored; this plugin acts only on method invocations.
     */
    @Override
    public final void onEvent(MethodCall call, Map arguments, MethodChannelPlugin.Callback callback) {

    }

    @Override
    public final void onInvokeMethod(final MethodCall call, final MethodChannel.Result result) {
        PlatformLog.d("UmpOssPlugin", "onInvokeMethod.method:%s", call.method);
        PlatformLog.d("UmpOssPlugin", "onInvokeMethod.arguments:%s", call.arguments);

        final String method = call.method;
        // Captured as finals so the background Runnable can read them after this method returns.
        final Map arguments = (Map) call.arguments;
        // The work runs off the UI thread, so each branch completes the result through
        // replyOnUiThread or runOnUiThread, since channel results must be answered on the UI
        // thread.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if ("setupConfig".equals(method)) {
                    String bizId = (String) arguments.get("CONFIG_BIZ_ID");
                    //upload 只需要初始化一个 uploadHandler
                    if (uploadHandler == null) {
                        uploadHandler = new UploadSessionHandler(bizId, UploadPlugin.this);
                        // The whole argument map, CONFIG_BIZ_ID included, goes into the registry
                        // config before startSession reads the thread count, Wi-Fi and order
                        // settings from it.
                        uploadHandler.registry.config.putAll(arguments);
                        uploadHandler.startSession();
                        // The flag keeps the account listener from being added twice.
                        if (!uploadHandler.listening) {
                            uploadHandler.listening = true;
                            AccountObservers.addListener(uploadHandler.accountListener);
                        }
                    }
                    // Replies null even when a handler already existed and the new arguments were
                    // ignored.
                    uploadHandler.replyOnUiThread(result, null);
                } else if ("createUpload".equals(method)) {
                    // The id is bizId alone, or bizId plus "-" and the uid when an account is
                    // present; it is recomputed on every call.
                    String sessionId = uploadHandler.getSessionId();
                    if (arguments == null || TextUtils.isEmpty(sessionId)) {
                        uploadHandler.replyOnUiThread(result, null);
                        return;
                    }

                    JSONObject params = new JSONObject(arguments);
                    // Expects a "data" array of objects, each with "file_path"; a missing or empty
                    // array gets a null reply and creates nothing.
                    JSONArray objects = params.optJSONArray("data");
                    if (objects == null || objects.length() == 0) {
                        uploadHandler.replyOnUiThread(result, null);
                        return;
                    }

                    boolean wifiOnly = params.optBoolean("wifi_only", false);
                    boolean pause = params.optBoolean("pause", false);
                    boolean order = params.optBoolean("order", false);

                    try {
                        List<FileUploadRecord> uploadRecords = new ArrayList<>();
                        JSONArray resultArray = new JSONArray();
                        for (int i = 0; i < objects.length(); i++) {
                            JSONObject item = objects.getJSONObject(i);
                            // getString throws if "file_path" is absent, which lands in the catch
                            // below and fails the whole call with a null reply.
                            String filePath = item.getString("file_path");
                            // Items with an empty path are echoed back without a record_id, so the
                            // caller can tell which ones were skipped.
                            if (TextUtils.isEmpty(filePath)) {//file path empty
                                resultArray.put(item);
                                continue;
                            }
                            // A copy of the item without file_path becomes the record's meta info,
                            // so every other key of the item travels with the upload.
                            JSONObject extra = new JSONObject(item.toString());
                            extra.remove("file_path");

                            FileUploadRecord record = new FileUploadRecord();
                            record.setRecordId(UUID.randomUUID().toString());
                            if (wifiOnly) {
                                record.setState(FileUploadRecord.State.Suspend);
                            }
                            if (pause) {
                                // Applied after Suspend, so when both flags are set the record
                                // ends up as Pause.
                                record.setState(FileUploadRecord.State.Pause);
                            }
                            if (order) {
                                // With order set, the creation time comes from parent_time when
                                // present and from the current clock otherwise, so all items
                                // sharing one parent_time get the same time.
                                long createTime = extra.optLong("parent_time", System.currentTimeMillis());
                                record.setCreateTime(createTime);
                            }
                            record.setFilePath(filePath);
                            record.setMetaInfo(extra);
                            uploadRecords.add(record);

                            // The generated id is written back into the caller's item, so the
                            // reply pairs each path with its record.
                            item.put("record_id", record.getRecordId());
                            resultArray.put(item);
                        }
                        // Records are added only after the loop, so a bad item in the middle means
                        // none of the batch is added.
                        com.uc.platform.upload.UploadManager.getInstance().addRecords(sessionId, uploadRecords);

                        JSONObject data = new JSONObject();
                        data.put("data", resultArray);
                        Map<String, Object> res = JsonUtils.toMap(data);
                        uploadHandler.replyOnUiThread(result, res);
                    } catch (Exception e) {
                        e.printStackTrace();
                        uploadHandler.replyOnUiThread(result, null);
                    }
                } else if ("getUpload".equals(method)) {
                    uploadHandler.getUpload(arguments, result);
                } else if ("handleUpload".equals(method)) {
                    uploadHandler.handleUpload(arguments, result);
                } else if ("deleteUpload".equals(method)) {
                    uploadHandler.deleteUpload(arguments, result);
                } else if ("getFilePath".equals(method)) {
                    uploadHandler.getFilePath(arguments, result);
                } else if ("handleUploadSession".equals(method)) {
                    uploadHandler.handleUploadSession(arguments, result);
                } else if ("createIsolateUpload".equals(method)) {
                    uploadHandler.createIsolateUpload(arguments, result);
                } else if ("handleIsolateUpload".equals(method)) {
                    uploadHandler.handleIsolateUpload(arguments, result);
                } else {
                    // Unknown method names are answered with notImplemented, also on the UI
                    // thread.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            result.notImplemented();
                        }
                    });
                }
            }
        });
    }

    /**
     * Lets other code push a call to Dart; the call is moved to the UI thread because channel
     * calls must be made there.
     */
    public void invokeMethod(final String method, final Object arg) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                channel.invokeMethod(method, arg);
            }
        });
    }

}
