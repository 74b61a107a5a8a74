/* Small replacement for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss), called here under its obfuscated
 * names; it can't be had. Uploads are plain HTTP PUTs to the endpoint the request carries. */
package com.alibaba.sdk.android.oss.model;

/**
 * Upload of a file to endpoint/bucketName/objectKey (path style; no bucket: endpoint/objectKey).
 * An endpoint without a scheme gets "https://". zN limits the speed (bytes per second; 0: none);
 * the progress callback zt is told of the bytes sent so far.
 */
public class ae extends OSSRequest {
    public String endpoint;
    public String bucketName;
    public String objectKey;
    public String uploadFilePath;
    public long zN;
    public com.alibaba.sdk.android.oss.b.b_2 zt;
}
