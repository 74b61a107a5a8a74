/* Small replacement for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss), called here under its obfuscated
 * names; it can't be had. Uploads are plain HTTP PUTs to the endpoint the request carries. */
package com.alibaba.sdk.android.oss.common;

/** SDK logging switch. */
public final class OSSLog {
    public static volatile boolean enableLog;

    private OSSLog() {
    }
}
