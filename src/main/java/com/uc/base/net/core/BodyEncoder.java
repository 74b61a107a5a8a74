package com.uc.base.net.core;

/**
 * Encodes a request body before it is sent.
 */
public interface BodyEncoder extends Converter<byte[], byte[]> {
}
