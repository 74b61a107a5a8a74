/* Small replacement for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss), called here under its obfuscated
 * names; it can't be had. Uploads are plain HTTP PUTs to the endpoint the request carries. */
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.internal.f_2;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.v;

/** OSS client. */
public interface b_2 {
    /** Starts the upload of request in the background; the callback gets the outcome. */
    <T extends v> f_2<T> a(OSSRequest request, com.alibaba.sdk.android.oss.b.a_2 callback);
}
