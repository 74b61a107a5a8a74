/*
 * Sends a ServerRequest synchronously with HttpURLConnection, repeating the whole connect, send
 * and read cycle up to retryTimes. It returns the first ServerResponse obtained, and 4xx and 5xx
 * responses count, with their error body read instead.
 */
package com.uc.channelsdk.base.net;

import com.uc.base.net.unet.impl.StreamUtils;
import com.uc.channelsdk.base.util.Logger;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a ServerRequest over HttpURLConnection, blocking the calling thread.
 */
public final class RemoteInterface {

    private RemoteInterface() {
    }

    /**
     * Returns the response of the first attempt that reaches the server, or null when every one of
     * the request's attempts fails to connect or read.
     */
    public static ServerResponse sendRequest(ServerRequest request) {
        // Always makes at least one attempt: retryTimes of 0 or below still tries once, and 3
        // gives attempts 0, 1 and 2.
        int attempts = Math.max(1, request.retryTimes);
        for (int i = 0; i < attempts; i++) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(request.url).openConnection();
                // Timeouts are in milliseconds; ServerRequest's default of 0 makes
                // HttpURLConnection wait without limit.
                connection.setConnectTimeout(request.connectTimeOut);
                connection.setReadTimeout(request.socketTimeOut);
                // Any method other than 1 keeps HttpURLConnection's default GET and sends no body.
                if (request.method == 1) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    // A null body is sent as zero bytes rather than skipped.
                    byte[] body = request.requestBody == null ? new byte[0] : request.requestBody.getBytes("UTF-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(body);
                    out.close();
                }
                int code = connection.getResponseCode();
                // The error stream can be null, and StreamUtils.toString then returns an empty
                // body.
                InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                // Any status code ends the loop; only an exception leads to another attempt.
                return new ServerResponse(code, StreamUtils.toString(in, "UTF-8"));
            } catch (Exception e) {
                Logger.e("ChannelSDK", "request failed: " + request.url, e);
            } finally {
                if (connection != null) {
                    // Each attempt's connection is released, whether that attempt returned or
                    // threw.
                    connection.disconnect();
                }
            }
        }
        return null;
    }
}
