package com.uc.apollo.preload;

import java.util.HashMap;

/**
 * Video preloading of the Apollo media SDK.
 */
public final class PreLoader {

    private static StatisticUploadListener statisticUploadListener;

    private PreLoader() {
    }

    /**
     * Sets who uploads the preload statistics; null stops the uploads.
     */
    public static void setStatisticUploadListener(StatisticUploadListener listener) {
        statisticUploadListener = listener;
    }

    /**
     * Uploads one set of preload statistics and returns whether it was taken.
     */
    public interface StatisticUploadListener {
        boolean upload(HashMap<String, String> stats);
    }
}
