/*
 * Encrypts request bodies, decrypts responses and signs parameter strings for NetworkUtils.
 */
package com.uc.musuploader.auth;

/**
 * 加密算法接口
 */
public interface Crypto {

    byte[] encrypt(byte[] input);

    byte[] decrypt(byte[] input);

    String signParams(String originalString) throws SecurityException;

}
