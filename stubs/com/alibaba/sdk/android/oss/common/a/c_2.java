/* Small replacement for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss), called here under its obfuscated
 * names; it can't be had. Uploads are plain HTTP PUTs to the endpoint the request carries. */
package com.alibaba.sdk.android.oss.common.a;

import com.alibaba.sdk.android.oss.internal.h;
import com.alibaba.sdk.android.oss.model.OSSRequest;

/** Custom signer: returns the Authorization value of a request (null: unsigned). */
public abstract class c_2 {
    public abstract String a(OSSRequest request, h headers, String resourcePath) throws Exception;
}
