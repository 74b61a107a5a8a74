/*
 * Callback for upload tasks: byte progress per item, then success or failure with a list of beans.
 */
package com.uc.musuploader.upload;

import com.uc.musuploader.upload.bean.MusUploadBean;

import java.util.List;

public interface UploadListener {

    void onSuccess(List<MusUploadBean> beans);

    void onProgress(int batchIndex, int totalIndex, long currentSize, long totalSize);

    void onFailure(List<MusUploadBean> beans, String errorCode, String errorMessage);
}
