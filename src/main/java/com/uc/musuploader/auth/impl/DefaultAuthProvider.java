/*
 * Returns an empty key part, an empty signature and the fixed uid "test", so signUrl appends only
 * the vcode parameter.
 */
package com.uc.musuploader.auth.impl;

import com.uc.musuploader.auth.AuthProvider;

/**
 * 默认AuthProvider实现
 */
public final class DefaultAuthProvider implements AuthProvider {

    @Override
    public String getKeyPart() {
        return "";
    }

    @Override
    public String sign(String vcode) {
        return "";
    }

    @Override
    public String getUid() {
        return "test";
    }
}
