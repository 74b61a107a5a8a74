/*
 * Chooses the decoder code from the URI scheme alone, so a null URI or any scheme other than
 * "blob" gives 5.
 */
package com.uc.apollo.media.base;

import android.net.Uri;

/**
 * Picks the decoder for a source: the native player (5), or the MSE player (6) for "blob:" sources.
 */
public final class PlayStatistic {
    private PlayStatistic() {
    }

    public static int getDecoderType(Uri uri) {
        return uri != null && "blob".equals(uri.getScheme()) ? 6 : 5;
    }
}
