/*
 * Decides whether a record's video gets a compressed copy and writes that copy's details into the
 * record's meta. isCompressed later reads the meta back, and clearCompressedFile deletes the file
 * it names. isCompressed can only return true after compressIfNeeded has succeeded for the same
 * record. The copy lives under the app's cache dir and is keyed by record id.
 */
package com.uc.platform.flutter.upload.compress;

import android.text.TextUtils;

import com.uc.platform.base.PlatformInnerAPI;
import com.uc.platform.flutter.upload.video.VideoRecordUtil;
import com.uc.platform.flutter.video.compress.VideoCompressor;
import com.uc.platform.upload.UploadUtils;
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
     * Compresses the record's video (soft: the software encoder) when need is set, blocking until
     * done; returns whether a smaller compressed copy now stands in for the file. The compressor's
     * skip rules leave small or low-bitrate videos as they are. listener throws to cancel.
     */
    public static boolean compressIfNeeded(boolean need, FileUploadRecord record,
                                           UploadUtils.ProgressListener listener, boolean soft) throws Exception {
        File source = new File(record.getFilePath());
        if (!need || !isVideo(record, source)) {
            return false;
        }
        // There is one target path per record id, so a retry of the same record writes to the same
        // path.
        File target = new File(PlatformInnerAPI.getApplication().getCacheDir(), "upload_compress/" + record.getRecordId() + ".mp4");
        target.getParentFile().mkdirs();
        // Deletes any leftover from an earlier attempt, so the checks after compress judge only
        // this run's output.
        target.delete();
        VideoCompressor compressor = new VideoCompressor(source.getPath(), target.getPath(), listener, soft);
        compressor.compress();
        // The copy is kept only if it exists, is not empty and is strictly smaller than the
        // source. For example, a 10 MB source that gives a 10 MB or 12 MB output is discarded, and
        // the original is uploaded instead.
        if (!compressor.isSuccess || !target.isFile() || target.length() == 0 || target.length() >= source.length()) {
            target.delete();
            return false;
        }
        record.setMetaInfoItem("compressed_file_path", target.getPath());
        // Hashing the copy gets the same listener as compression, so it can report progress or be
        // cancelled the same way.
        record.setMetaInfoItem("compressed_sha1", UploadUtils.computeSha1(target, listener));
        record.getMetaInfo().put("compressed_total_size", target.length());
        record.getMetaInfo().put("compress_time", compressor.costTime);
        return true;
    }

    private static boolean isVideo(FileUploadRecord record, File source) {
        return VideoRecordUtil.isVideoRecord(record) || UploadUtils.getMimeType(source.getName()).startsWith("video/");
    }

    public static boolean isCompressed(FileUploadRecord record) {
        String path = record.getMetaInfoItem("compressed_file_path");
        // A meta entry alone is not enough; the file it names must still exist.
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static void clearCompressedFile(FileUploadRecord record) {
        String path = record.getMetaInfoItem("compressed_file_path");
        // Only the file is deleted and the meta entry stays, but isCompressed then returns false
        // because the file is gone.
        if (!TextUtils.isEmpty(path)) {
            new File(path).delete();
        }
    }
}
