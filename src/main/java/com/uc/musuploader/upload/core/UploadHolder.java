package com.uc.musuploader.upload.core;

import com.uc.musuploader.upload.UploadListener;
import com.uc.musuploader.upload.bean.MusUploadBean;
import com.uc.platform.upload.UploadManager;
import com.uc.platform.upload.session.FileUploadSession;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Video uploads through the upload session sessionId: the bean and listener of each started
 * upload, by the bean's "recordId".
 */
public final class UploadHolder {
    public String sessionId;
    final Map<String, Object[]> pending = new ConcurrentHashMap<>();

    private UploadHolder() {
    }

    /**
     * Keeps the bean and listener for the record's results and resumes the session, if there is
     * one, so the record is picked up.
     */
    public final void startUpload(String path, MusUploadBean bean, UploadListener listener) {
        pending.put(bean.getExtInfoValue("recordId", path), new Object[]{bean, listener});
        FileUploadSession session = sessionId == null ? null : UploadManager.getInstance().getSession(sessionId);
        if (session != null) {
            session.resume();
        }
    }

    public static final class Instance {
        public static final UploadHolder INSTANCE = new UploadHolder();
    }
}
