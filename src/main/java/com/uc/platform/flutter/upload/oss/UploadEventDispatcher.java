/*
 * Turns upload records into maps and sends them to Dart through the plugin's invokeMethod. It also
 * holds per-record speed samples that UploadProgressListener updates and removes. recordToMap
 * builds the snapshot, totalSpeed sums the last measured speed of every sampled record, and
 * dispatchRecord picks the Dart method by whether the record is isolated.
 */
package com.uc.platform.flutter.upload.oss;

import com.uc.platform.base.log.PlatformLog;
import com.uc.platform.base.util.JsonUtils;
import com.uc.platform.flutter.upload.UploadPlugin;
import com.uc.platform.flutter.upload.manager.UploadManager;
import com.uc.platform.flutter.upload.video.VideoRecordUtil;
import com.uc.platform.upload.model.FileUploadRecord;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadEventDispatcher {
    private final String bizId;
    private final UploadPlugin plugin;
    /**
     * Keyed by record id; UploadProgressListener adds entries on progress and removes them when a
     * record ends or pauses, and clears the map on clear-all, pause-all or suspend.
     */
    final Map<String, SpeedSample> speedSamples = new ConcurrentHashMap<>();

    public UploadEventDispatcher(String bizId, UploadPlugin plugin) {
        this.bizId = bizId;
        this.plugin = plugin;
    }

    /**
     * Builds the record snapshot sent to Dart. On JSONException it returns an empty map, which
     * callers may still add to.
     */
    public static Map<String, Object> recordToMap(FileUploadRecord record) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("record_id", record.getRecordId());
            jo.put("file_path", record.getFilePath());
            // The file name always comes from the record's file path, even when a video cover path
            // is also sent.
            jo.put("file_name", new File(record.getFilePath()).getName());
            if (VideoRecordUtil.isVideoRecord(record)) {
                String coverPath = record.getMetaInfoItem("video_cover_file_path");
                jo.put("video_cover_file_path", coverPath);
            }
            jo.put("content_type", record.getContentType());
            jo.put("total_size", record.getTotalSize());
            jo.put("total_time", record.getTotalTime());
            // -1 when the record has no compress_time.
            jo.put("compress_time", record.getMetaInfo().optLong("compress_time", -1L));
            long createTime = record.getCreateTime();
            // Non-positive create and finish times are left out, so Dart sees no key instead of a
            // zero.
            if (createTime > 0) {
                jo.put("create_time", createTime);
            }
            long finishTime = record.getFinishTime();
            if (finishTime > 0) {
                jo.put("finish_time", finishTime);
            }
            FileUploadRecord.State state = record.getState();
            if (state == FileUploadRecord.State.Suspend) {
                state = FileUploadRecord.State.Pause; // Suspend is reported as Pause
            }
            jo.put("state", state.code());
            jo.put("sha1", record.getSHA1());
            jo.put("fid", record.getMetaInfo().optString("fid"));
            jo.put("thumbnail", record.getMetaInfo().optString("thumbnail"));
            jo.put("uploaded_size", record.getUploadedSize());
            jo.put("acc_range", record.getMetaInfo().optString("acc_range"));
            jo.put("source", record.getMetaInfo().optString("source"));
            jo.put("pdir_fid", record.getMetaInfo().optString("pdir_fid"));
            jo.put("space_id", record.getMetaInfo().optString("space_id"));
            jo.put("parent_type", record.getMetaInfo().optString("parent_type"));
            jo.put("parent_id", record.getMetaInfo().optString("parent_id"));
            jo.put("parent_time", record.getMetaInfo().optString("parent_time"));
            jo.put("ext_info", record.getMetaInfo().optJSONObject("ext_info"));
            jo.put("ext_data", record.getMetaInfo().optJSONObject("ext_data"));
            return JsonUtils.toMap(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException; the returned HashMap is mutable, so callers can
        // still put speed or fail fields.
        return new HashMap<>();
    }

    /**
     * A sample that has never been measured adds 0; for example, two records last measured at 200
     * and 300 per second give 500.
     */
    long totalSpeed() {
        long totalSpeed = 0;
        for (SpeedSample sample : speedSamples.values()) {
            totalSpeed += sample.speed;
        }
        return totalSpeed;
    }

    void dispatchRecord(FileUploadRecord record, Map<String, Object> params) {
        // Isolated records go to onIsolateUploadCallback, all others to onUploadStateChange, with
        // the same params.
        if (UploadManager.isIsolatedRecord(record)) {
            sendToDart("onIsolateUploadCallback", params);
        } else {
            sendToDart("onUploadStateChange", params);
        }
    }

    void sendToDart(final String method, Map<String, Object> params) {
        PlatformLog.d("UmpOssPlugin-" + bizId, "notify2Dart, method: " + method + ", data: " + params);
        plugin.invokeMethod(method, params);
    }

    /**
     * lastTime is an uptime in milliseconds and lastSize the reported size at the last
     * measurement; speed is size per second between the last two measurements.
     */
    static final class SpeedSample {
        long lastTime = -1L;
        long lastSize = -1L;
        long speed = 0L;

        SpeedSample(long lastTime, long lastSize) {
            this.lastTime = lastTime;
            this.lastSize = lastSize;
        }
    }
}
