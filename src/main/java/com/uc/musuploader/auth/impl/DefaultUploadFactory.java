/*
 * Starts uploads for a batch of beans through the shared UploadHolder, skipping or restarting
 * files the upload session already knows. Each bean is matched to a FileUploadRecord by the
 * recordId in its ext info, or by a fresh random UUID when it has none. A found record that is
 * Uploaded and carries a non-empty umsId is reported at once through UploadCallbacks.markUploaded
 * and listener.onSuccess. Any other found record is passed to updateSessionFile and started again.
 * A bean with no record gets a new one, has the recordId written back into its ext info and starts
 * uploading; all new records are registered with one addRecords call after the loop. No
 * UploadRunnable is ever returned, so results arrive only through the listener.
 */
package com.uc.musuploader.auth.impl;

import com.uc.musuploader.auth.UploadFactory;
import com.uc.musuploader.upload.UploadListener;
import com.uc.musuploader.upload.UploadRunnable;
import com.uc.musuploader.upload.core.UploadCallbacks;
import com.uc.musuploader.upload.core.UploadHolder;
import com.uc.musuploader.upload.bean.MusUploadBean;
import com.uc.musuploader.util.Logger;
import com.uc.musuploader.util.StringUtils;
import com.uc.platform.upload.UploadManager;
import com.uc.platform.upload.model.FileUploadRecord;
import com.uc.platform.upload.session.FileUploadSession;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * 默认文件上传实现
 */
public final class DefaultUploadFactory implements UploadFactory {

    @Override
    public UploadRunnable createTask(List<MusUploadBean> beans, UploadListener listener) {
        // Fetched before the null check; its sessionId scopes every session lookup and record
        // registration below.
        UploadHolder uploadHolder = UploadHolder.Instance.INSTANCE;
        if (beans == null) {
            return null;
        }
        List<FileUploadRecord> recordsList = new LinkedList<>();
        for (int i = 0; i < beans.size(); i++) {
            MusUploadBean musUploadBean = beans.get(i);
            String path = musUploadBean.getPath();
            // A bean seen before keeps its recordId; otherwise the fresh random UUID normally
            // matches no stored record, so the bean takes the new-record branch.
            String recordId = musUploadBean.getExtInfoValue("recordId", UUID.randomUUID().toString());
            // Looked up for each bean; with no session, record stays null and every bean is
            // treated as new.
            FileUploadSession fileUploadSession = UploadManager.getInstance().getSession(uploadHolder.sessionId);
            FileUploadRecord record = null;
            if (fileUploadSession != null) {
                record = fileUploadSession.recordStore.getRecord(recordId);
            }
            if (record != null) {
                String umsId = record.getMetaInfoItem("umsId");
                // Both conditions must hold: an Uploaded record without a umsId is uploaded again.
                if (record.getState() == FileUploadRecord.State.Uploaded && StringUtils.isNotEmpty(umsId)) {
                    Logger.logInfo("MusUploader", "视频已传完:" + recordId);
                    // Each already-finished bean gets its own onSuccess call with a one-element
                    // list.
                    List<MusUploadBean> uploaded = new ArrayList<>();
                    uploaded.add(musUploadBean);
                    UploadCallbacks.markUploaded(musUploadBean, umsId, record.getMD5());
                    listener.onSuccess(uploaded);
                }
                else {
                    Logger.logInfo("MusUploader", "视频重传:" + recordId);
                    // The bean is retried under its existing recordId, so no new record is created
                    // for it.
                    UploadManager.getInstance().updateSessionFile(uploadHolder.sessionId, recordId, false);
                    uploadHolder.startUpload(path, musUploadBean, listener);
                }
            }
            else {
                FileUploadRecord newRecord = new FileUploadRecord();
                newRecord.setFilePath(path);
                newRecord.setMetaInfoItem("ossBizId", musUploadBean.getOssBizId());
                newRecord.setMetaInfoItem("ossSubBizId", musUploadBean.getSubOssBizId());
                // position is the bean's index in the whole input list, skipped beans included:
                // with three beans where the second is already uploaded, the new records get "0"
                // and "2".
                newRecord.setMetaInfoItem("position", String.valueOf(i));
                // File.length() returns 0 for a missing path, so such a record gets total size 0.
                newRecord.setTotalSize(new File(path).length());
                newRecord.setRecordId(recordId);
                recordsList.add(newRecord);
                // Writing the id back lets a later call with the same bean find this record
                // instead of creating another.
                musUploadBean.putExtInfoValue("recordId", newRecord.getRecordId());
                uploadHolder.startUpload(path, musUploadBean, listener);
            }
        }
        // Runs after every startUpload in the loop, and also when no bean was new, with an empty
        // list.
        UploadManager.getInstance().addRecords(uploadHolder.sessionId, recordsList);
        return null;
    }
}
