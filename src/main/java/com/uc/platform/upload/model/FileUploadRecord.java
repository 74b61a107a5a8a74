/*
 * Mutable value object for one uploaded file, read and written by RecordDao. Identity, state,
 * create time, file path and meta info map to their own columns, while dataToJson and dataFromJson
 * pack the remaining persisted fields into one JSON text column. State codes, not enum ordinals or
 * names, are what get stored, and fromCode maps them back.
 */
package com.uc.platform.upload.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One file of an upload session: its state, file facts, the upload target the server issued
 * (endpoint, bucket, object key, upload id) and free meta info (a JSON object).
 */
public final class FileUploadRecord {
    private String recordId;
    /**
     * New records start as Queueing, which RecordStore.addRecords may turn into Suspend when
     * offline.
     */
    private State state = State.Queueing;
    /**
     * Zero means unset: RecordStore.addRecords replaces 0 with the current time in milliseconds.
     */
    private long createTime;
    private long finishTime;
    private String filePath;
    /**
     * Never null: the initializer and setMetaInfo both guarantee an object, so getMetaInfoItem and
     * RecordDao's toString call can use it directly.
     */
    private JSONObject metaInfo = new JSONObject();
    private String contentType;
    private String uploadId;
    private String sha1;
    private String md5;
    private long totalSize;
    private long uploadedSize;
    /**
     * Grows only through appendTotalTime; no setter resets it, though dataFromJson overwrites it
     * from stored data.
     */
    private long totalTime;
    private String endpoint;
    private String bucketName;
    private String objectKey;
    private JSONObject callback;
    private long partSize;
    private int partThread;

    public FileUploadRecord() {
    }

    /** Record states; code() is what is stored. */
    public enum State {
        /**
         * Codes are fixed explicitly, so the stored integers stay valid even if the constants are
         * reordered.
         */
        Queueing(0), Uploading(1), Uploaded(2), Pause(3), Suspend(4), Fail(5), Deleting(6), Deleted(7),
        DeleteFail(8);

        private final int code;

        State(int code) {
            this.code = code;
        }

        public final int code() {
            return code;
        }

        /** The state with this code; Queueing for an unknown one. */
        public static State fromCode(int code) {
            // Linear scan over the nine states; for example, fromCode(5) returns Fail and
            // fromCode(42) returns Queueing.
            for (State state : values()) {
                if (state.code == code) {
                    return state;
                }
            }
            return Queueing;
        }
    }

    public final String getRecordId() {
        return recordId;
    }

    public final void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public final State getState() {
        return state;
    }

    public final void setState(State state) {
        this.state = state;
    }

    public final long getCreateTime() {
        return createTime;
    }

    public final void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public final long getFinishTime() {
        return finishTime;
    }

    public final void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public final String getFilePath() {
        return filePath;
    }

    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public final JSONObject getMetaInfo() {
        return metaInfo;
    }

    /** A null meta info becomes an empty one. */
    public final void setMetaInfo(JSONObject metaInfo) {
        this.metaInfo = metaInfo != null ? metaInfo : new JSONObject();
    }

    /** The meta value as text, or null when absent. */
    public final String getMetaInfoItem(String key) {
        // has is checked first because optString would otherwise return a default for a missing
        // key; a non-string value comes back as its text, for example 3 as "3".
        return metaInfo.has(key) ? metaInfo.optString(key) : null;
    }

    public final void setMetaInfoItem(String key, String value) {
        try {
            // The exception is printed and dropped, so a failed put leaves metaInfo as it was.
            metaInfo.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final String getContentType() {
        return contentType;
    }

    public final void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public final String getUploadId() {
        return uploadId;
    }

    public final void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public final String getSHA1() {
        return sha1;
    }

    public final void setSHA1(String sha1) {
        this.sha1 = sha1;
    }

    public final String getMD5() {
        return md5;
    }

    public final long getTotalSize() {
        return totalSize;
    }

    public final void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public final long getUploadedSize() {
        return uploadedSize;
    }

    public final void setUploadedSize(long uploadedSize) {
        this.uploadedSize = uploadedSize;
    }

    public final long getTotalTime() {
        return totalTime;
    }

    public final void appendTotalTime(long millis) {
        // Adds to the total instead of replacing it; for example, 1200 then 800 gives 2000.
        totalTime += millis;
    }

    public final String getEndpoint() {
        return endpoint;
    }

    public final void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public final String getBucketName() {
        return bucketName;
    }

    public final void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public final String getObjectKey() {
        return objectKey;
    }

    public final void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public final void setCallback(JSONObject callback) {
        this.callback = callback;
    }

    public final void setPartSize(long partSize) {
        this.partSize = partSize;
    }

    public final void setPartThread(int partThread) {
        this.partThread = partThread;
    }

    /** The fields not stored in their own column, as JSON. */
    final String dataToJson() {
        // These keys must match the ones dataFromJson reads; for example, bucketName is stored
        // under bucket and objectKey under obj_key.
        JSONObject data = new JSONObject();
        try {
            data.put("finish_time", finishTime);
            data.put("content_type", contentType);
            data.put("upload_id", uploadId);
            data.put("sha1", sha1);
            data.put("md5", md5);
            data.put("total_size", totalSize);
            data.put("uploaded_size", uploadedSize);
            data.put("total_time", totalTime);
            data.put("endpoint", endpoint);
            data.put("bucket", bucketName);
            data.put("obj_key", objectKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returned even if a put failed, holding whatever was written before the exception.
        return data.toString();
    }

    final void dataFromJson(String json) {
        // A null column leaves every packed field at its current value.
        if (json == null) {
            return;
        }
        try {
            JSONObject data = new JSONObject(json);
            // optLong gives 0 when a key is absent or unparseable, so missing sizes and times read
            // back as 0.
            finishTime = data.optLong("finish_time");
            // isNull is true for both a missing key and a JSON null, so either case restores the
            // field to null rather than to text.
            contentType = data.isNull("content_type") ? null : data.optString("content_type");
            uploadId = data.isNull("upload_id") ? null : data.optString("upload_id");
            sha1 = data.isNull("sha1") ? null : data.optString("sha1");
            md5 = data.isNull("md5") ? null : data.optString("md5");
            totalSize = data.optLong("total_size");
            uploadedSize = data.optLong("uploaded_size");
            totalTime = data.optLong("total_time");
            endpoint = data.isNull("endpoint") ? null : data.optString("endpoint");
            bucketName = data.isNull("bucket") ? null : data.optString("bucket");
            objectKey = data.isNull("obj_key") ? null : data.optString("obj_key");
        } catch (JSONException e) {
            // Only the parse above can throw here, so malformed JSON leaves every field unchanged.
            e.printStackTrace();
        }
    }
}
