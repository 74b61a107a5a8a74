/*
 * Tells whether a record is a video by checking its meta for a cover-image path. Any non-empty
 * value counts, whether or not that file exists.
 */
package com.uc.platform.flutter.upload.video;

import android.text.TextUtils;

import com.uc.platform.upload.model.FileUploadRecord;

/**
 * Video records: Dart adds a video's cover image as meta video_cover_file_path.
 */
public final class VideoRecordUtil {

    private VideoRecordUtil() {
    }

    public static boolean isVideoRecord(FileUploadRecord record) {
        return !TextUtils.isEmpty(record.getMetaInfoItem("video_cover_file_path"));
    }
}
