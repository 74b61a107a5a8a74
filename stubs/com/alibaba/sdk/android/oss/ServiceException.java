/* Small replacement for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss), called here under its obfuscated
 * names; it can't be had. Uploads are plain HTTP PUTs to the endpoint the request carries. */
package com.alibaba.sdk.android.oss;

/** An error answer of the server: HTTP status, OSS error code and request id. */
public final class ServiceException extends Exception {
    private final int statusCode;
    private final String errorCode;
    private final String requestId;
    /** The error answer's body. */
    String rawMessage;

    public ServiceException(int statusCode, String message, String errorCode, String requestId) {
        super(message);
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.requestId = requestId;
    }

    public final int getStatusCode() {
        return statusCode;
    }

    public final String getErrorCode() {
        return errorCode;
    }

    public final String getRawMessage() {
        return rawMessage;
    }

    public final String getRequestId() {
        return requestId;
    }
}
