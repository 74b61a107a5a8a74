/* Small replacement for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss), called here under its obfuscated
 * names; it can't be had. Uploads are plain HTTP PUTs to the endpoint the request carries. */
package com.alibaba.sdk.android.oss.internal;

import java.util.LinkedHashMap;
import java.util.Map;

/** The headers of a request about to be sent; the signer may read and add to them. */
public final class h {
    private final Map<String, String> headers = new LinkedHashMap<>();

    public final Map<String, String> getHeaders() {
        return headers;
    }
}
