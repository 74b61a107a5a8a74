/*
 * Supplies a key part, a signature over a vcode string and a user id; NetworkUtils.signUrl uses
 * the first two.
 */
package com.uc.musuploader.auth;

/**
 * 鉴权信息接口
 */
public interface AuthProvider {

    String getKeyPart();

    String sign(String vcode);

    String getUid();

}
