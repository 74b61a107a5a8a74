package com.uc.platform.flutter.upload.compress;

import android.text.TextUtils;

import com.uc.platform.upload.model.FileUploadRecord;

import java.io.File;

/**
 * Video compression before upload. A compressed copy is named in the record's meta
 * (compressed_file_path, compressed_sha1, compressed_total_size, compress_time) and uploaded in
 * place of the file; it is deleted when the record is.
 */
public final class CompressHelper {

    private CompressHelper() {
    }

    /**
     * Compresses the record's video when need is set; returns whether a compressed copy now
     * stands in for the file. Video compression is not joined yet: nothing is compressed.
     */
    public static boolean compressIfNeeded(boolean need, FileUploadRecord record,
                                           com.uc.platform.upload.UploadUtils.ProgressListener listener, boolean soft) {
        return false;
    }

    public static boolean isCompressed(FileUploadRecord record) {
        String path = record.getMetaInfoItem("compressed_file_path");
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static void clearCompressedFile(FileUploadRecord record) {
        String path = record.getMetaInfoItem("compressed_file_path");
        if (!TextUtils.isEmpty(path)) {
            new File(path).delete();
        }
    }
}
