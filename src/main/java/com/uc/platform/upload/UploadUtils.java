/*
 * Static helpers for uploads: a streaming SHA-1 of a file as lowercase hex with a per-chunk
 * progress callback, and a MIME lookup by file extension with a local fallback table. The other
 * helpers convert a JSONObject to a string map and check the active network through
 * ConnectivityManager.
 */
package com.uc.platform.upload;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public final class UploadUtils {

    /**
     * Extra extensions the system MimeTypeMap may not know; this table is consulted only after
     * that lookup returns null.
     */
    private static Map<String, String> mimeTypes = new HashMap<String, String>();

    static {
        mimeTypes.put("vdat", "video/vdat");
    }

    /**
     * 计算文件的sha1
     *
     * @param file     文件对象
     * @param listener 进度报告接口
     */
    public static String computeSha1(File file, ProgressListener listener) throws Exception {
        int bufferSize = 10240;
        FileInputStream inputStream = null;
        byte[] buffer = new byte[bufferSize];
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("SHA-1");
            inputStream = new FileInputStream(file);
            // Reads until read returns -1, and the listener runs once per chunk read. A
            // 25,000-byte file read in full chunks gives three calls (10240, 10240 and 4520
            // bytes). An exception from the listener leaves the loop, and the finally block still
            // closes the stream.
            while (true) {
                int len = inputStream.read(buffer, 0, bufferSize);
                if (len != -1) {
                    messagedigest.update(buffer, 0, len);
                    if (listener != null) {
                        listener.onProgress();
                    }
                    continue;
                } else {
                    break;
                }
            }
            String hexStr = byteToHexString(messagedigest.digest());
            return hexStr.toLowerCase();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String getMimeType(String fileName) {
        String mimeType = null;
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String ext = fileName.toLowerCase();
        // Keeps the text after the last dot. With no dot, lastIndexOf gives -1, so the whole
        // lowercased name is treated as the extension; "Clip.VDAT" becomes "vdat".
        ext = ext.substring(ext.lastIndexOf('.') + 1);
        mimeType = mimeTypeMap.getMimeTypeFromExtension(ext);

        if (mimeType != null) {
            return mimeType;
        } else if (mimeTypes.containsKey(ext)) {
            return mimeTypes.get(ext);
        }

        // Used when neither the system map nor the local table knows the extension.
        return "application/octet-stream";
    }

    public static Map<String, String> toStringMap(JSONObject jsonObject) {
        Map<String, String> result = new HashMap<String, String>();
        for (Iterator iterator = jsonObject.keys(); iterator.hasNext(); ) {
            String key = (String) iterator.next();
            // optString turns each value into a String, so non-string values are stored in their
            // text form.
            String value = jsonObject.optString(key);
            result.put(key, value);
        }

        return result;
    }

    private static String byteToHexString(byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            StringBuilder sb = new StringBuilder(bytes.length * 2);

            for (int i = 0; i < bytes.length; ++i) {
                // Bytes below 16 get a leading zero so every byte takes two digits: 0x0A becomes
                // "0a", not "a". Masking with 255 first turns negative bytes into 0–255.
                if ((bytes[i] & 255) < 16) {
                    sb.append("0");
                }
                sb.append(Long.toString(bytes[i] & 255, 16));
            }

            return sb.toString().toLowerCase(Locale.ENGLISH);
        }
        // Null or empty input yields null rather than an empty string.
        return null;
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                return connectivity.getActiveNetworkInfo();
            }
        }

        return null;
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        // Returns false when the context is null, no ConnectivityManager is available, or there is
        // no active network.
        return networkInfo != null && networkInfo.isConnected();
    }

    public interface ProgressListener {
        void onProgress() throws Exception;
    }

}
