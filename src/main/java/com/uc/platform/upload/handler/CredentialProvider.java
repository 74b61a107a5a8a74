/*
 * Implementations are stored by a HandlerProvider under the "credential" key; the returned string
 * signs the request, and failures surface as exceptions.
 */
package com.uc.platform.upload.handler;

import com.alibaba.sdk.android.oss.internal.h;
import com.alibaba.sdk.android.oss.model.OSSRequest;

/**
 * Signs an OSS request ("credential" role): returns its Authorization value.
 */
public interface CredentialProvider {
    String fetchAuthKey(OSSRequest request, h auth, String authMeta) throws Exception;
}
