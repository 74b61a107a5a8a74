/* Small replacement for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss), called here under its obfuscated
 * names; it can't be had. Uploads are plain HTTP PUTs to the endpoint the request carries. */
package com.alibaba.sdk.android.oss.model;

import java.util.LinkedHashMap;
import java.util.Map;

/** Object metadata: the headers sent with a put. */
public class w {
    public final Map<String, String> zB = new LinkedHashMap<>();

    /** Sets header name to value. */
    public final void K(String name, String value) {
        zB.put(name, value);
    }
}
