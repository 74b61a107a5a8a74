/* Small replacement for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss), called here under its obfuscated
 * names; it can't be had. Uploads are plain HTTP PUTs to the endpoint the request carries. */
package com.alibaba.sdk.android.oss.a.a;

import java.io.InputStream;

/** Response of the HTTP client: its body. */
public final class d_2 {
    private final InputStream body;

    public d_2(InputStream body) {
        this.body = body;
    }

    /** The body, read whole before the connection closed. */
    public final InputStream ez() {
        return body;
    }
}
