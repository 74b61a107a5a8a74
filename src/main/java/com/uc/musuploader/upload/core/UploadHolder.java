/*
 * Ties video upload beans to the records of the shared upload session. startUpload stores the bean
 * and listener in pending under the bean's record id and resumes the session. The session's record
 * callbacks then come back through two methods: onRecordProgress reports progress while the entry
 * stays, and onRecordFinished removes the entry and reports success or failure, at most once per
 * entry.
 */
package com.uc.musuploader.upload.core;

import com.uc.musuploader.upload.UploadListener;
import com.uc.musuploader.upload.bean.MusUploadBean;
import com.uc.musuploader.util.Logger;
import com.uc.musuploader.util.NetworkUtils;
import com.uc.platform.upload.UploadManager;
import com.uc.platform.upload.model.FileUploadRecord;
import com.uc.platform.upload.session.FileUploadSession;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Video uploads through the upload session sessionId: the bean and listener of each started
 * upload, by the bean's "recordId".
 */
public final class UploadHolder {
    /**
     * Set from outside; while it is null, startUpload only records the pending entry.
     */
    public String sessionId;
    /**
     * Each value is {bean, listener}, read back by index 0 and 1 with casts.
     */
    final Map<String, Object[]> pending = new ConcurrentHashMap<>();

    private UploadHolder() {
    }

    /**
     * Keeps the bean and listener for the record's results and resumes the session, if there is
     * one, so the record is picked up.
     */
    public final void startUpload(String path, MusUploadBean bean, UploadListener listener) {
        // Falls back to the file path as the key when the bean has no "recordId"; a second start
        // with the same key replaces the first entry.
        pending.put(bean.getExtInfoValue("recordId", path), new Object[]{bean, listener});
        FileUploadSession session = sessionId == null ? null : UploadManager.getInstance().getSession(sessionId);
        if (session != null) {
            session.resume();
        }
    }

    /**
     * The session finished the record: the bean started under its id is marked uploaded (its UMS
     * id is the server's file id "fid", kept as the record's "umsId") and its listener told; a
     * failure reports code and message. Records of no pending bean are ignored.
     */
    public final void onRecordFinished(FileUploadRecord record, boolean success, String code, String message) {
        // Removing rather than reading means a repeated finish for the same record finds nothing
        // and returns.
        Object[] entry = pending.remove(record.getRecordId());
        if (entry == null) {
            return;
        }
        MusUploadBean bean = (MusUploadBean) entry[0];
        UploadListener listener = (UploadListener) entry[1];
        if (success) {
            String umsId = record.getMetaInfo().optString("fid");
            record.setMetaInfoItem("umsId", umsId);
            UploadCallbacks.markUploaded(bean, umsId, record.getMD5());
            listener.onSuccess(Logger.singletonList(bean));
        } else {
            listener.onFailure(Logger.singletonList(bean), code, message);
        }
    }

    /** Progress of the record: told to the pending bean's listener under the bean's position. */
    public final void onRecordProgress(FileUploadRecord record, long currentSize, long totalSize) {
        Object[] entry = pending.get(record.getRecordId());
        if (entry == null) {
            return;
        }
        // For example, position "2" with 512 of 2048 bytes is reported as position 2 with 512 and
        // 2048; a non-numeric position throws NumberFormatException.
        int position = Integer.parseInt(((MusUploadBean) entry[0]).getExtInfoValue("position", "0"));
        NetworkUtils.notifyProgress((UploadListener) entry[1], 0, position, currentSize, totalSize);
    }

    public static final class Instance {
        /**
         * Made when Instance is first used, and all callers share this one holder.
         */
        public static final UploadHolder INSTANCE = new UploadHolder();
    }
}
