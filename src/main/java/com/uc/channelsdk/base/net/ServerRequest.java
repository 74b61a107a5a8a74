/*
 * Mutable description of one call, read field by field by RemoteInterface. url and method are
 * fixed at construction; the body, timeouts and attempt count are set afterwards.
 */
package com.uc.channelsdk.base.net;

/**
 * One HTTP request for RemoteInterface: method 0 is GET, 1 is POST (body sent as JSON).
 */
public final class ServerRequest {

    final String url;
    final int method;
    String requestBody;
    /**
     * Milliseconds; 0 until set, which HttpURLConnection treats as no timeout.
     */
    int connectTimeOut;
    int socketTimeOut;
    /**
     * Defaults to 1, a single attempt.
     */
    int retryTimes = 1;

    public ServerRequest(String url, int method) {
        this.url = url;
        this.method = method;
    }

    public final void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public final void setConnectTimeOut(int connectTimeOut) {
        this.connectTimeOut = connectTimeOut;
    }

    public final void setSocketTimeOut(int socketTimeOut) {
        this.socketTimeOut = socketTimeOut;
    }

    /**
     * Total number of attempts made while no response arrives.
     */
    public final void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }
}
