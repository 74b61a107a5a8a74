/* Small replacement for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss), called here under its obfuscated
 * names; it can't be had. Uploads are plain HTTP PUTs to the endpoint the request carries. */
package com.alibaba.sdk.android.oss;

/** Client settings. */
public final class a_2 {
    /** Whether to check the CRC64 of uploads (the server's x-oss-hash-crc64ecma). */
    public boolean wV;
}
