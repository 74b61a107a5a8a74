/*
 * Static helpers that record an upload outcome on a bean.
 */
package com.uc.musuploader.upload.core;

import com.uc.musuploader.upload.bean.MusUploadBean;

/**
 * Writes upload results onto beans.
 */
public final class UploadCallbacks {
    private UploadCallbacks() {
    }

    /** Marks a video as uploaded: its UMS id, and the file MD5 as ext "md5". */
    public static void markUploaded(MusUploadBean bean, String umsId, String md5) {
        bean.setUmsId(umsId);
        // A null md5 removes any earlier "md5" entry instead of storing null.
        bean.putExtInfoValue("md5", md5);
    }
}
