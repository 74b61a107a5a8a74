/* Small replacement for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss), called here under its obfuscated
 * names; it can't be had. Uploads are plain HTTP PUTs to the endpoint the request carries. */
package com.alibaba.sdk.android.oss;

/** A failure on this side: no target, unreadable file, network error, cancel. */
public final class ClientException extends Exception {
    private final boolean canceled;

    public ClientException(String message, Throwable cause, boolean canceled) {
        super(message, cause);
        this.canceled = canceled;
    }

    /** Whether the failure is the task's cancel or abort. */
    public final boolean isCanceledException() {
        return canceled;
    }
}
