/*
 * Mutable holder for one upload's input and output. obtainDefault fills the path and biz id, the
 * uploader sets the mime type, remote URL and UMS id, and string extras go in a concurrent map
 * that callers read with a default.
 */
package com.uc.musuploader.upload.bean;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One media file to upload: its path, type, OSS biz ids, and what the upload returned (remote
 * URL, UMS id) plus free "ext" values such as "recordId" and "oss_object_id".
 */
public final class MusUploadBean {
    private String path;
    private String mimeType;
    private String ossBizId;
    /**
     * Starts as "" so callers get an empty string, not null, when no sub id was set.
     */
    private String subOssBizId = "";
    private String remoteUrl;
    private String umsId;
    private final Map<String, String> extInfo = new ConcurrentHashMap<>();

    /** A bean for the file at path under the OSS biz id. */
    public static MusUploadBean obtainDefault(String bizId, String path) {
        MusUploadBean bean = new MusUploadBean();
        bean.ossBizId = bizId;
        bean.path = path;
        return bean;
    }

    public final String getPath() {
        return path;
    }

    /** Size of the file in bytes; 0 when it does not exist. */
    public final long getSize() {
        // File.length gives 0 for a missing file, and a null path also gives 0 without touching
        // the disk.
        return path == null ? 0L : new File(path).length();
    }

    public final String getMimeType() {
        return mimeType;
    }

    public final void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public final boolean isVideo() {
        // Matched by prefix: "video/mp4" is a video, while "image/jpeg" and null are not.
        return mimeType != null && mimeType.startsWith("video");
    }

    public final String getOssBizId() {
        return ossBizId;
    }

    public final String getSubOssBizId() {
        return subOssBizId;
    }

    public final String getExtInfoValue(String key, String defaultValue) {
        String value = extInfo.get(key);
        return value != null ? value : defaultValue;
    }

    /** A null value removes the key. */
    public final void putExtInfoValue(String key, String value) {
        // ConcurrentHashMap rejects null values, so a null is turned into a removal.
        if (value == null) {
            extInfo.remove(key);
        } else {
            extInfo.put(key, value);
        }
    }

    public final String getRemoteUrl() {
        return remoteUrl;
    }

    public final void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public final String getUmsId() {
        return umsId;
    }

    public final void setUmsId(String umsId) {
        this.umsId = umsId;
    }

    /** The OSS object key of an uploaded image (ext "oss_object_id"), or null. */
    public final String getOssObjectId() {
        // Read without a default, so a bean with no such entry gives null.
        return extInfo.get("oss_object_id");
    }
}
