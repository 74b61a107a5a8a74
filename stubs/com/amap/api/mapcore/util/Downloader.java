/* Stand-in for the AMap 3D map SDK's downloader (com.amap.api.mapcore.util): a plain HTTP GET on a worker thread
   that hands the body to its listener chunk by chunk. */
package com.amap.api.mapcore.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public final class Downloader {
    private final String url;
    private final DownloadListener listener;

    public Downloader(String url, DownloadListener listener) {
        this.url = url;
        this.listener = listener;
    }

    /** Starts the download on its own thread. */
    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "Downloader").start();
    }

    private void download() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            long current = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream()) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    listener.onDataReceived(Arrays.copyOf(buffer, read), current);
                    current += read;
                }
            }
            listener.onFinish();
        } catch (IOException | RuntimeException e) {
            listener.onError(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Receives a download's data and its end. */
    public interface DownloadListener {
        void onDataReceived(byte[] data, long current);

        void onFinish();

        void onStop();

        void onError(Throwable e);
    }
}
