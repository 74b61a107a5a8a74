/* Small replacement for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss), called here under its obfuscated
 * names; it can't be had. Uploads are plain HTTP PUTs to the endpoint the request carries. */
package com.alibaba.sdk.android.oss.model;

/**
 * Put of the file at uploadFilePath as bucket/objectKey on the client's endpoint, with the metadata headers zc (sent
 * as given, after signing); yN is the object key.
 */
public class ac extends ae {
    public w zc;
    public boolean yP;
    public String yN;

    public ac(String bucket, String key, String filePath) {
        bucketName = bucket;
        objectKey = key;
        uploadFilePath = filePath;
        yN = key;
    }
}
