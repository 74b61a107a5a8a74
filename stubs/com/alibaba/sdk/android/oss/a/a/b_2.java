/* Small replacement for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss), called here under its obfuscated
 * names; it can't be had. Uploads are plain HTTP PUTs to the endpoint the request carries. */
package com.alibaba.sdk.android.oss.a.a;

import com.alibaba.sdk.android.oss.a.a.a.c_2;

/** The SDK's small HTTP client: connect (ac) and read (ad) timeouts in ms, and one blocking call. */
public interface b_2 {
    void ac(int connectTimeoutMs);

    void ad(int readTimeoutMs);

    d_2 a(c_2 request) throws Exception;
}
