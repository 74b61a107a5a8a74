/*
 * Returns empty arrays and an empty signature, so with it readStream always yields null and
 * encryptBody has no encrypted bytes to encode.
 */
package com.uc.musuploader.auth.impl;

import com.uc.musuploader.auth.Crypto;

/**
 * 默认Crypto实现
 */
public final class DefaultCrypto implements Crypto {

    @Override
    public byte[] encrypt(byte[] input) {
        return new byte[0];
    }

    @Override
    public byte[] decrypt(byte[] input) {
        return new byte[0];
    }

    @Override
    public String signParams(String originalString) throws SecurityException {
        return "";
    }
}
