package com.uc.base.net.core;

/**
 * Raw data -> parsed data
 */
public interface ResponseParser<T> extends Converter<byte[], T> {

}
