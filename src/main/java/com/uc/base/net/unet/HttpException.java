/*
 * Represents a failed request as an integer code with a message and cause. Factory methods build
 * the stream I/O (-1002) and abort (-1004) failures, and a shared OK instance means no error.
 */
package com.uc.base.net.unet;

import java.io.IOException;

/**
 * A failed request: an error code (negative for transport errors) with a message and cause.
 * OK stands for "no error".
 */
public final class HttpException extends Exception {
    /**
     * One shared instance with code 0 and no cause, reused wherever nothing failed, such as the
     * default of Response.error.
     */
    public static final HttpException OK = new HttpException(0, "ok", null);

    private final int code;

    public HttpException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public final int errorCode() {
        return code;
    }

    /** A read or write failure of the body stream, code -1002. */
    public static HttpException fromIOException(IOException e) {
        // String.valueOf turns a null IOException message into the text "null", so the message is
        // never null.
        return new HttpException(-1002, String.valueOf(e.getMessage()), e);
    }

    /** A request given up before it finished, code -1004. */
    public static HttpException newAbortError(String message, Throwable cause) {
        return new HttpException(-1004, message, cause);
    }

    /** Example: "HttpException{code=-1004, msg=User canceled}". */
    @Override
    public final String toString() {
        return "HttpException{code=" + code + ", msg=" + getMessage() + "}";
    }
}
