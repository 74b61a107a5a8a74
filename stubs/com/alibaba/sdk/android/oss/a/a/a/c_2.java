/* Small replacement for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss), called here under its obfuscated
 * names; it can't be had. Uploads are plain HTTP PUTs to the endpoint the request carries. */
package com.alibaba.sdk.android.oss.a.a.a;

import java.util.LinkedHashMap;
import java.util.Map;

/** A request of the HTTP client: url, method, headers and the body xi. */
public final class c_2 {
    public String url;
    public String method = "GET";
    public byte[] xi;
    final Map<String, String> headers = new LinkedHashMap<>();

    public final void addHeader(String name, String value) {
        headers.put(name, value);
    }
}
