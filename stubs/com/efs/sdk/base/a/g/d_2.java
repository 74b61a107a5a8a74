/* Stand-in for the efs monitor SDK (com.efs.sdk.base), which can't be had here and is called under
 * its obfuscated names: the upload sender. It posts to the address in the system property
 * "efs.upload.url"; without it nothing is sent and every upload fails. */
package com.efs.sdk.base.a.g;

import android.util.Log;

import com.efs.sdk.base.a.f.b_2;
import com.efs.sdk.base.b.c_2;
import com.efs.sdk.base.cache.NetworkStatus;
import com.efs.sdk.base.cache.SdkConfig;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Upload service; its single instance is d_2.a_2.asI and its sender asG.
 */
public final class d_2 {

    public static final String UPLOAD_URL_PROPERTY = "efs.upload.url";

    public final b_3 asG = new b_3();

    d_2() {
    }

    public static final class a_2 {
        public static final d_2 asI = new d_2();
    }

    /**
     * Sends requests synchronously.
     */
    public static final class b_3 {

        /**
         * POSTs the request's body to the upload address with query parameters type, app_id, uid, the network type
         * (net) and time (w_tm) of the SDK's attributes and the current monitor's common parameters, within the
         * monitor's timeouts; stores a c_2 in request.asB.asC (success on a 2xx answer) and logs the answer when the
         * monitor's settings turn logs on. Fails without sending when no address is set or the settings disable
         * uploads.
         */
        public final void a(b_2 request) {
            String base = System.getProperty(UPLOAD_URL_PROPERTY);
            com.efs.sdk.base.a_2 monitor = com.efs.sdk.base.a_2.current();
            SdkConfig config = monitor == null ? new SdkConfig() : monitor.config();
            if (base == null || base.length() == 0 || !config.enableUpload) {
                request.asB.asC = new c_2(false, -1);
                return;
            }
            HttpURLConnection connection = null;
            try {
                StringBuilder url = new StringBuilder(base).append(base.contains("?") ? '&' : '?');
                url.append("type=").append(URLEncoder.encode(request.logType, "UTF-8"));
                if (monitor != null) {
                    append(url, "app_id", monitor.appId());
                    append(url, "uid", monitor.uid());
                    NetworkStatus status = NetworkStatus.InstanceHolder.INSTANCE;
                    append(url, "net", status.getNetworkType());
                    append(url, "w_tm", String.valueOf(status.stats.snapshot().get("w_tm")));
                    Map<String, String> params = monitor.commonParams();
                    if (params != null) {
                        for (Map.Entry<String, String> e : params.entrySet()) {
                            append(url, e.getKey(), e.getValue());
                        }
                    }
                }
                connection = (HttpURLConnection) new URL(url.toString()).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setConnectTimeout((int) config.connectTimeout);
                connection.setReadTimeout((int) config.uploadTimeout);
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                OutputStream out = connection.getOutputStream();
                out.write(request.body());
                out.close();
                int code = connection.getResponseCode();
                request.asB.asC = new c_2(code >= 200 && code < 300, code);
                if (config.isLogEnabled()) {
                    Log.d("efs", "upload of " + request.logType + " answered " + code);
                }
            } catch (Exception e) {
                request.asB.asC = new c_2(false, -1);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private static void append(StringBuilder url, String key, String value) throws java.io.UnsupportedEncodingException {
            if (key == null || value == null) {
                return;
            }
            url.append('&').append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
    }
}
