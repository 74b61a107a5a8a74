/*
 * Decodes a file into a Bitmap in two passes: the first reads only the bounds, the second decodes
 * at a power-of-two sample size.
 */
package com.uc.share.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Decodes the image at path, scaled down by a power of two while it stays at least
     * width by height; null if it can't be decoded.
     */
    public static Bitmap decodeBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // For example, a 4000x3000 image requested at 1000x700 goes to 2, then to 4 (1000x750),
        // then stops because 4000/8 = 500 is below 1000, so the sample size is 4.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
