package com.uc.platform.upload.oss;

import com.alibaba.sdk.android.oss.model.v;

/**
 * Result of a record's OSS upload.
 */
public final class OssUploadResult extends v {
}
