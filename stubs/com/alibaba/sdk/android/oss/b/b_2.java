/* Small replacement for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss), called here under its obfuscated
 * names; it can't be had. Uploads are plain HTTP PUTs to the endpoint the request carries. */
package com.alibaba.sdk.android.oss.b;

/** Progress callback of a request: bytes sent so far of the total. */
public interface b_2<T> {
    void a(T request, long currentSize, long totalSize);
}
