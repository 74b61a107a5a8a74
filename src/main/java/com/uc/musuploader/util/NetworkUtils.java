/*
 * Builds signed certificate URLs, signs and encrypts request JSON, reads and decrypts responses,
 * and parses and hashes data for the uploader. The request and response work goes through the
 * Crypto, Encoder and AuthProvider in MusUploaderHolder.config, so config must be assigned before
 * those methods run. getCertificate runs these steps in order: pick the base URL, append the path,
 * add a fixed parameter, call signUrl, then apply the encoder. Failures in reading, decrypting,
 * hashing and parsing are caught and returned as null or an empty string rather than thrown.
 */
package com.uc.musuploader.util;

import android.util.Base64;

import com.uc.musuploader.MusUploaderHolder;
import com.uc.musuploader.upload.UploadListener;
import com.uc.musuploader.upload.bean.MusUploadBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络工具类
 */
public final class NetworkUtils {

    /**
     * 拼接证书请求地址
     */
    public static String getCertificate(String path) {
        // The returned instance is discarded; config is static and must already be set, or the
        // next line throws NullPointerException.
        MusUploaderHolder.getInstance();
        String url = MusUploaderHolder.config.baseUrl;
        // A null or empty baseUrl falls back to a built-in address picked by useDaily.
        if (StringUtils.isEmpty(url)) {
            MusUploaderHolder.getInstance();
            if (MusUploaderHolder.config.useDaily) {
                url = "http://daily.upload-service.example/certificate/";
            } else {
                url = "http://upload-service.example/certificate/";
            }
        }

        // path is appended to the base URL as is; the built-in addresses end with '/'.
        StringBuilder builder = new StringBuilder(url);
            builder.append(path);
            path = builder.toString();
            // The fixed parameter goes in before signing, so with the default auth provider the
            // result ends "?uc_param_str=...&vcode=<millis>".
            path = UrlUtils.appendParam(path, "uc_param_str", "frpfvepcntnwprutsscp");
            path = signUrl(path);
            MusUploaderHolder.getInstance();
            // Encoding runs last, so the encoder sees the complete signed URL.
            path = MusUploaderHolder.getEncoder().encode(path);
            return path;
    }

    /**
     * 签名操作
     */
    private static String signUrl(String url) {
        // The same millisecond timestamp string is passed to sign and sent as vcode.
        final String vcode = String.valueOf(System.currentTimeMillis());
        MusUploaderHolder.getInstance();
        final String sign = MusUploaderHolder.getAuthProvider().sign(vcode);
        MusUploaderHolder.getInstance();
        final String keyPart = MusUploaderHolder.getAuthProvider().getKeyPart();
        // sign_wg and kps_wg are added only when both values are non-empty; vcode is appended in
        // every case, and last.
        if (StringUtils.isNotEmpty(sign) && StringUtils.isNotEmpty(keyPart)) {
            try {
                final String finalSign = URLEncoder.encode(sign, "utf-8");
                final String finalKeyPart = URLEncoder.encode(keyPart, "utf-8");
                url = UrlUtils.appendParam(url, "sign_wg", finalSign);
                url = UrlUtils.appendParam(url, "kps_wg", finalKeyPart);
            }
            catch (UnsupportedEncodingException e) {
                // Both encodes come before both appends, so if encoding fails the URL gets neither
                // parameter.
                e.printStackTrace();
            }
        }
        return UrlUtils.appendParam(url, "vcode", vcode);
    }

    /**
     * 对参数签名
     */
    public static String buildSignedParams(JSONObject req, long timestamp) {
        // Pairs follow req.keys() order and are neither sorted nor URL-encoded; e.g.
        // {"a":1,"b":"x"} with timestamp 42 passes "a=1&b=x42" to signParams.
        Iterator<String> keys = req.keys();
        int count = 0;
        StringBuilder params = new StringBuilder();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = req.optString(key);
            // count keeps the "&" separator off the first pair.
            if (count++ != 0) {
                params.append("&");
            }
            params.append(key).append("=").append(value);
        }

        MusUploaderHolder.getInstance();
        return MusUploaderHolder.getCrypto().signParams(params.toString() + timestamp);
    }

    /**
     * 加密Body
     */
    public static byte[] encryptBody(JSONObject req) {
        MusUploaderHolder.getInstance();
        // The JSON text is converted with the default charset, encrypted, then Base64-encoded with
        // DEFAULT flags, which wrap long lines and end with a newline.
        return android.util.Base64.encode(MusUploaderHolder.getCrypto().encrypt(req.toString().getBytes()), Base64.DEFAULT);
    }

    /**
     * 获取网络返回数据
     */
    public static String readStream(InputStream is) {
        if (is == null) {
            return null;
        }
        byte[] buffer = null;
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream; any exception leaves buffer null, and the method
            // then returns null.
            while ((len = is.read(buf)) >= 0) {
                output.write(buf, 0, len);
            }
            buffer = output.toByteArray();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // An empty body also returns null without any decryption attempt.
        if (buffer != null && buffer.length != 0) {
            return decryptResponse(buffer, buffer.length, true);
        }
        return null;
    }

    /**
     * 解密网络返回数据
     */
    private static String decryptResponse(byte[] response, int responseLength, boolean base64) {
        try {
            // Trims the array when a shorter length is given; readStream passes the full length,
            // so no copy happens on that path.
            if (response != null && response.length != responseLength) {
                byte[] newResponse = new byte[responseLength];
                System.arraycopy(response, 0, newResponse, 0, responseLength);
                response = newResponse;
            }
            if (response != null && response.length > 0) {
                Logger.logInfo("MusUploader", "response decrypt begin:" + new String(response));
                MusUploaderHolder.getInstance();
                // The body is treated as Base64 text; a decode or decrypt exception is caught
                // below and gives null, and so does an empty decrypted result.
                byte[] decryptResponse = MusUploaderHolder.getCrypto().decrypt(android.util.Base64.decode(response, Base64.DEFAULT));
                if (decryptResponse != null && decryptResponse.length > 0) {
                    Logger.logInfo("MusUploader", "response decrypt end:" + new String(decryptResponse));
                    return new String(decryptResponse);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 文件hash操作
     */
    public static String hashFile(String path) {
        File file = new File(path);
        // Returns "" rather than null when hashing fails, e.g. for a missing file.
        String hash = "";
        try {
            hash = Md5Utils.computeMd5(file);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return hash;
    }

    /**
     * 解析Json操作
     */
    public static JSONObject parseJson(String response) {
        JSONObject json = null;
        try {
            // Null or empty input and malformed JSON both give null.
            if (StringUtils.isNotEmpty(response)) {
                json = new JSONObject(response);
            }
        }
        catch (JSONException e) {
            /* Eat the exception. */
        }
        return json;
    }

    /**
     * 成功通知
     */
    public static void notifyFiles(UploadListener listener, List<MusUploadBean> files) {
        // A null listener is ignored here and in the two notify methods below.
        if (listener != null) {
            listener.onSuccess(files);
        }
    }

    /**
     * 失败通知
     */
    public static void notifyFilesWithKeys(UploadListener listener, List<MusUploadBean> files, String code, String msg) {
        if (listener != null) {
            listener.onFailure(files, code, msg);
        }
    }

    /**
     * 进度通知
     */
    public static void notifyProgress(UploadListener listener, int batchIndex, int totalIndex, long currentSize, long totalSize) {
        if (listener != null) {
            listener.onProgress(batchIndex, totalIndex, currentSize, totalSize);
        }
    }

    public static com.alibaba.sdk.android.oss.a.a.b_2 createOssConfig() {
        com.alibaba.sdk.android.oss.a.a.b_2 conf = new com.alibaba.sdk.android.oss.a.a.a.b_2();
        conf.ac(15000);
        conf.ad(15000);
        return conf;
    }

}
