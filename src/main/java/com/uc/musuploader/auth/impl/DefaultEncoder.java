/*
 * Returns its input unchanged, so certificate URLs are used exactly as built.
 */
package com.uc.musuploader.auth.impl;

import com.uc.musuploader.auth.Encoder;

/**
 * 默认Encoder实现
 */
public final class DefaultEncoder implements Encoder {

    @Override
    public String encode(String input) {
        return input;
    }
}
