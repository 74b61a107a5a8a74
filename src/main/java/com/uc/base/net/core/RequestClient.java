/*
 * Transport that carries out a single request; RequestTask sets the URL, method, optional tag and
 * body, then calls send.
 */
package com.uc.base.net.core;

/**
 * 请求的执行宿主
 */
public interface RequestClient {
    void setMethod(String method);
    void setConnectTimeout(int timeout);
    void setReadTimeout(int timeout);
    void setTag(String tag);

    void setUrl(String url);
    void setAccept(String s);
    void setAcceptEncoding(String s);
    void setContentType(String type);
    void setBody(byte[] data);

    void send();
}
