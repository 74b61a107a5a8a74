/* Small replacement for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss), called here under its obfuscated
 * names; it can't be had. Uploads are plain HTTP PUTs to the endpoint the request carries. */
package com.alibaba.sdk.android.oss.internal;

/** A running request; cancel stops it and reports a ClientException. */
public class OSSAsyncTask<T> {
    volatile boolean canceled;
    volatile Thread worker;

    public void cancel() {
        canceled = true;
        Thread thread = worker;
        if (thread != null) {
            thread.interrupt();
        }
    }
}
