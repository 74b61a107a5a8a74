/*
 * Generic one-way conversion from F to T; RequestTask uses it to parse and process responses.
 */
package com.uc.base.net.core;

public interface Converter<F, T> {
    T convert(F o);
}
