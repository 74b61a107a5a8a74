/*
 * Copies three fields from a certificate reply's data object; optString turns a missing key into
 * "" rather than null, so no field is null after parse.
 */
package com.uc.musuploader.upload.bean;

import org.json.JSONObject;

/**
 * The server-issued signature of one object upload: the request date, the Authorization value and
 * the object key, from the certificate reply's "data".
 */
public final class OssAuthInfo {
    public String date;
    public String authorization;
    public String objectKey;

    public static OssAuthInfo parse(JSONObject data) {
        OssAuthInfo info = new OssAuthInfo();
        info.date = data.optString("date");
        info.authorization = data.optString("authorization");
        info.objectKey = data.optString("object_key");
        return info;
    }
}
