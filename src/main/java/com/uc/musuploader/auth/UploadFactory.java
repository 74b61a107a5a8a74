/*
 * Creates an upload task for a list of beans and reports results to the given listener.
 */
package com.uc.musuploader.auth;

import com.uc.musuploader.upload.UploadListener;
import com.uc.musuploader.upload.UploadRunnable;
import com.uc.musuploader.upload.bean.MusUploadBean;

import java.util.List;

/**
 * 文件上传接口
 */
public interface UploadFactory {

    UploadRunnable createTask(List<MusUploadBean> beans, UploadListener listener);

}
