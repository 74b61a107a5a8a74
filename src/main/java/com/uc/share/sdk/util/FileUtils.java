/*
 * Checks a path before a file is shared: null or empty strings, directories, missing files and
 * zero-length files all give false.
 */
package com.uc.share.sdk.util;

import android.text.TextUtils;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Whether path names an existing, non-empty file.
     */
    public static boolean isValidFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }
}
