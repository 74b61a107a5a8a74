/*
 * Supplies decoded response bytes, which RequestTask uses in place of the received data.
 */
package com.uc.base.net.core;

/**
 * 提供解码后的响应数据
 */
public interface Decoder {
    byte[] read();
}
