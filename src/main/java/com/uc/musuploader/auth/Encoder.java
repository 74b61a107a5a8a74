/*
 * Final transform applied to each certificate URL after it has been signed.
 */
package com.uc.musuploader.auth;

/**
 * 处理请求地址的接口
 */
public interface Encoder {

    String encode(String input);
}
