/*
 * Receives upload-engine callbacks for each record and forwards them to Dart through the
 * registry's dispatcher, and some of them to UploadHolder. Two per-record clocks are kept:
 * lastProgressTimes, locked on itself, adds the gaps between progress callbacks to the record's
 * total time, and the dispatcher's speed samples throttle progress reports to Dart. onSuccess
 * sends the finish request when the record has an upload id and stores fid, thumbnail and
 * ext_data. Entries in both maps are dropped when a record ends, is deleted or paused, or the
 * session is cleared, paused or suspended.
 */
package com.uc.platform.flutter.upload.oss;

import android.os.SystemClock;
import android.text.TextUtils;

import com.uc.musuploader.upload.core.UploadHolder;
import com.uc.platform.base.PlatformInnerAPI;
import com.uc.platform.base.log.PlatformLog;
import com.uc.platform.base.service.net.HttpRequest;
import com.uc.platform.base.ucparam.UCParamExpander;
import com.uc.platform.flutter.upload.UploadHttpHelper;
import com.uc.platform.flutter.upload.compress.CompressHelper;
import com.uc.platform.upload.UploadUtils;
import com.uc.platform.upload.handler.UploadListener;
import com.uc.platform.upload.model.FileUploadRecord;
import com.uc.platform.upload.oss.FileUploadException;
import com.uc.platform.upload.oss.OssUploadResult;
import com.uc.platform.upload.session.FileUploadSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UploadProgressListener implements UploadListener {
    final String bizId;
    /**
     * Record id to the uptime of its last progress callback; every access synchronizes on the map
     * itself.
     */
    private final HashMap<String, Long> lastProgressTimes = new HashMap<>();
    private final UploadHandlerRegistry registry;

    UploadProgressListener(String bizId, UploadHandlerRegistry registry) {
        this.bizId = bizId;
        this.registry = registry;
    }

    /**
     * Forgetting the timestamp makes the next progress callback only start timing again, so time
     * spent paused or failed is not added to the total.
     */
    private void forgetRecord(FileUploadRecord record) {
        synchronized (lastProgressTimes) {
            lastProgressTimes.remove(record.getRecordId());
        }
    }

    @Override
    public final void onProgress(FileUploadRecord record, long currentSize, long totalSize) {
        PlatformLog.d("UmpOssPlugin-" + bizId, "onProgress: record=" + record + "\n" + "currentSize=" + currentSize + ", totalSize=" + totalSize);
        UploadHolder.Instance.INSTANCE.onRecordProgress(record, currentSize, totalSize);
        synchronized (lastProgressTimes) {
            Long lastProgressTimestamp = lastProgressTimes.get(record.getRecordId());
            long lastProgress = SystemClock.uptimeMillis();
            // Only the gap between consecutive callbacks is added; callbacks at 1000 and 1250 ms
            // add 250 ms, while the first one after a reset adds nothing.
            if (lastProgressTimestamp != null && lastProgressTimestamp > 0) {
                long period = lastProgress - lastProgressTimestamp;
                record.appendTotalTime(period);
            }
            lastProgressTimes.put(record.getRecordId(), lastProgress);
        }
        UploadEventDispatcher dispatcher = registry.dispatcher;
        String recordId = record.getRecordId();
        long now = SystemClock.uptimeMillis();
        UploadEventDispatcher.SpeedSample value = dispatcher.speedSamples.get(recordId);
        UploadEventDispatcher.SpeedSample sample = null;
        if (value != null) {
            long duration = now - value.lastTime;
            long dataSize = currentSize - value.lastSize;
            // The speed is recomputed only after more than a second with bytes added; 3,000,000
            // bytes over 1500 ms gives 3,000,000 / 1.5 = 2,000,000 per second.
            if (duration > 1000 && dataSize > 0) {
                value.lastTime = now;
                value.lastSize = currentSize;
                value.speed = (long) (dataSize / (duration / 1000f));
                sample = value;
            }
        } else {
            // The first callback for a record only creates the baseline and reports no speed.
            value = new UploadEventDispatcher.SpeedSample(now, currentSize);
            dispatcher.speedSamples.put(recordId, value);
        }
        // Progress reaches Dart only with a fresh speed or at completion, which limits reports to
        // about one per second; a completion report without a fresh sample carries speed 0.
        if (sample != null || currentSize >= totalSize) {
            long onlineSpeed = sample != null ? sample.speed : 0L;
            Map<String, Object> params = UploadEventDispatcher.recordToMap(record);
            params.put("speed", onlineSpeed);
            params.put("total_speed", dispatcher.totalSpeed());
            dispatcher.dispatchRecord(record, params);
        }
    }

    @Override
    public final void onCancel(FileUploadRecord record) {
        PlatformLog.d("UmpOssPlugin-" + bizId, "onCancel: record=" + record);
        forgetRecord(record);
        UploadEventDispatcher dispatcher = registry.dispatcher;
        Map<String, Object> params = UploadEventDispatcher.recordToMap(record);
        dispatcher.dispatchRecord(record, params);
        dispatcher.speedSamples.remove(record.getRecordId());
    }

    @Override
    public final void onFailure(FileUploadRecord record, int errCode, String errorMsg) {
        PlatformLog.d("UmpOssPlugin-" + bizId, "onFailure: record=" + record + "\n, errCode=" + errCode + "\n, errMsg=" + errorMsg);
        forgetRecord(record);
        UploadEventDispatcher dispatcher = registry.dispatcher;
        Map<String, Object> params = UploadEventDispatcher.recordToMap(record);
        // An offline device overrides any code with -10004; when online, a code of zero or less
        // becomes -10006 and a positive code is kept.
        if (!UploadUtils.isNetworkConnected(PlatformInnerAPI.getApplication())) {
            errCode = -10004;
        } else if (errCode <= 0){
            errCode = -10006;
        }
        params.put("fail_code", errCode);
        params.put("fail_msg", errorMsg);
        dispatcher.dispatchRecord(record, params);
        dispatcher.speedSamples.remove(record.getRecordId());
        UploadHolder.Instance.INSTANCE.onRecordFinished(record, false, String.valueOf(errCode), errorMsg);
    }

    @Override
    public final void onSuccess(FileUploadRecord record, OssUploadResult result) throws Exception {
        PlatformLog.d("UmpOssPlugin-" + bizId, "onSuccess: record=" + record);
        // Only records that went through multipart upload have an upload id; records that
        // pre-upload finished without a transfer skip the finish request.
        if (!TextUtils.isEmpty(record.getUploadId())) {
            String finishUrl = UCParamExpander.expandUCParamFromUrl(registry.getString("CONFIG_FINISH_URL", null));
            HttpRequest.Builder finishRequest = new HttpRequest.Builder();
            finishRequest.url(finishUrl).method("POST").contentType("application/json");
            UploadHttpHelper.setTimestamp(finishRequest, String.valueOf(System.currentTimeMillis()));
            JSONObject finishBody = new JSONObject();
            finishBody.put("task_id", record.getMetaInfo().optString("task_id"));
            finishBody.put("obj_key", record.getObjectKey());
            finishBody.put("ext_info", record.getMetaInfo().optJSONObject("ext_info"));
            PlatformLog.d("UmpOssPlugin-" + bizId, "upload finish request:" + finishUrl + "\n" + finishBody.toString());
            UploadHttpHelper.setBody(finishRequest, finishBody.toString().getBytes(), true);
            String finishResponse = UploadHttpHelper.readBody(finishRequest.build().execute());
            PlatformLog.d("UmpOssPlugin-" + bizId, "upload finish response:" + finishResponse);
            JSONObject finishReply = new JSONObject(finishResponse);
            int finishCode = finishReply.getInt("code");
            if (finishCode == 0) {
                JSONObject finishData = finishReply.getJSONObject("data");
                record.getMetaInfo().put("fid", finishData.optString("fid"));
                record.getMetaInfo().put("thumbnail", finishData.optString("thumbnail"));
                record.getMetaInfo().put("ext_data", finishData.optJSONObject("ext_data"));
            } else {
                // This throw leaves onSuccess before the compressed file, speed sample and
                // UploadHolder steps below.
                throw new FileUploadException(finishCode, finishReply.optString("message"));
            }
        }
        // the compressed copy has been uploaded
        CompressHelper.clearCompressedFile(record);
        registry.dispatcher.speedSamples.remove(record.getRecordId());
        // A media uploader video (MusUploadMethodHandler) learns its outcome here.
        UploadHolder.Instance.INSTANCE.onRecordFinished(record, true, "", "");
    }

    @Override
    public final void onDelete(FileUploadRecord record) {
        // Unlike the other callbacks, delete is not logged.
        forgetRecord(record);
        UploadEventDispatcher dispatcher = registry.dispatcher;
        Map<String, Object> params = UploadEventDispatcher.recordToMap(record);
        dispatcher.dispatchRecord(record, params);
        dispatcher.speedSamples.remove(record.getRecordId());
        CompressHelper.clearCompressedFile(record);
    }

    @Override
    public final void onDeleteFailure(FileUploadRecord record, int errCode, String errMsg) {
        UploadEventDispatcher dispatcher = registry.dispatcher;
        Map<String, Object> params = UploadEventDispatcher.recordToMap(record);
        FileUploadRecord.State state = record.getState();
        // Fail fields are added only when the record is in DeleteFail, using the same code mapping
        // as onFailure; otherwise Dart gets the plain snapshot.
        if (state == FileUploadRecord.State.DeleteFail) {
            if (!UploadUtils.isNetworkConnected(PlatformInnerAPI.getApplication())) {
                errCode = -10004;
            } else if (errCode <= 0) {
                errCode = -10006;
            }
            params.put("fail_code", errCode);
            params.put("fail_msg", errMsg);
        }
        dispatcher.dispatchRecord(record, params);
        dispatcher.speedSamples.remove(record.getRecordId());
        CompressHelper.clearCompressedFile(record);
    }

    @Override
    public final void onAbort(List<FileUploadRecord> records, UploadListener.DeleteCallback callback) {
        PlatformLog.d("UmpOssPlugin-" + bizId, "onAbort: records=" + records);
        // A null or empty list returns without invoking the callback.
        if (records == null || records.isEmpty()) {
            return;
        }
        JSONArray taskIds = new JSONArray();
        for (FileUploadRecord record : records) {
            String taskId = record.getMetaInfo().optString("task_id");
            if (!TextUtils.isEmpty(taskId)) {
                taskIds.put(taskId);
            }
            forgetRecord(record);
        }
        // The callback always reports success with code 0 once every record's timing is forgotten.
        callback.onResult(true, 0, null);
    }

    @Override
    public final boolean shouldRetry(FileUploadRecord record, int errCode, String errMsg) {
        // Only a 404 whose message contains NoSuchUpload is retried; every other error returns
        // false.
        if (errCode == 404 && !TextUtils.isEmpty(errMsg) && errMsg.contains("NoSuchUpload")) {
            // the multipart upload is unknown to the server: clear the upload id so the file is registered again
            PlatformLog.d("UmpOssPlugin-" + bizId, "shouldRetry: record=" + record + "\n, errCode=" + errCode + "\n, errMsg=" + errMsg);
            record.setUploadId("");
            forgetRecord(record);
            return true;
        }
        return false;
    }

    @Override
    public final void onStateUpdate(FileUploadRecord record, FileUploadRecord.State prevState) {
        PlatformLog.d("UmpOssPlugin-" + bizId, "onStateUpdate: record=" + record + "\n, prevState=" + prevState);
        // Pause and Suspend reset timing before the snapshot is sent, and their speed samples are
        // removed after it.
        if (record.getState() == FileUploadRecord.State.Pause || record.getState() == FileUploadRecord.State.Suspend) {
            forgetRecord(record);
        }
        UploadEventDispatcher dispatcher = registry.dispatcher;
        Map<String, Object> params = UploadEventDispatcher.recordToMap(record);
        dispatcher.dispatchRecord(record, params);
        if (record.getState() == FileUploadRecord.State.Pause || record.getState() == FileUploadRecord.State.Suspend) {
            dispatcher.speedSamples.remove(record.getRecordId());
        }
    }

    @Override
    public final void onSessionStateChanged(String session, int sessionState, int affectCount) {
        PlatformLog.d("UmpOssPlugin-" + bizId, "upload onSessionStateChanged: sessionState=" + sessionState + ", affectCount=" + affectCount);
        // Clear-all, pause-all and suspend reset all timing; other session states are only
        // forwarded.
        if (sessionState == FileUploadSession.SessionState.ClearAll.code() ||
                sessionState == FileUploadSession.SessionState.PauseAll.code() ||
                sessionState == FileUploadSession.SessionState.Suspend.code()
        ) {
            synchronized (lastProgressTimes) {
                lastProgressTimes.clear();
            }
        }
        UploadEventDispatcher dispatcher = registry.dispatcher;
        Map<String, Object> params = new HashMap<>();
        // affectCount is only logged; Dart receives the session state alone.
        params.put("session_state", sessionState);
        dispatcher.sendToDart("onUploadSessionStateChange", params);
        if (sessionState == FileUploadSession.SessionState.ClearAll.code() ||
                sessionState == FileUploadSession.SessionState.PauseAll.code() ||
                sessionState == FileUploadSession.SessionState.Suspend.code()
        ) {
            dispatcher.speedSamples.clear();
        }
    }
}
