/*
 * Reads a video file's width, height, duration, bitrate and rotation through
 * MediaMetadataRetriever in the constructor and exposes them as public fields. An empty path or a
 * missing file leaves every field at 0 and the retriever null. A metadata key that yields an empty
 * string leaves its own field at 0.
 */
package com.renvino.media.api;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import static android.media.MediaMetadataRetriever.*;

public final class VideoInfo {

    public int width;
    public int height;

    public int bitrate;
    public int duration;
    public int rotation;
    private MediaMetadataRetriever retriever;

    public VideoInfo( String path ) throws IOException
    {
        if( TextUtils.isEmpty(path) )
            return;

        final File videoFile = new File(path);
        if( !videoFile.exists() )
            return;
        retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoFile.getAbsolutePath());
        // Each value is parsed with Integer.valueOf, so non-numeric metadata throws
        // NumberFormatException out of the constructor. Duration is in milliseconds.
        String info = retriever.extractMetadata(METADATA_KEY_VIDEO_WIDTH);
        if( !TextUtils.isEmpty(info) ) this.width = Integer.valueOf(info);

        info = retriever.extractMetadata(METADATA_KEY_VIDEO_HEIGHT);
        if( !TextUtils.isEmpty(info) ) this.height = Integer.valueOf(info);

        info = retriever.extractMetadata(METADATA_KEY_DURATION);
        if( !TextUtils.isEmpty(info) ) this.duration = Integer.valueOf(info);

        info = retriever.extractMetadata(METADATA_KEY_BITRATE);
        if( !TextUtils.isEmpty(info) ) this.bitrate = Integer.valueOf(info);

        info = retriever.extractMetadata(METADATA_KEY_VIDEO_ROTATION);
        if( !TextUtils.isEmpty(info) ) this.rotation = Integer.valueOf(info);
        retriever.release();
    }

    @Override
    public final String toString() {
        // Prints the retriever reference, which is null when the constructor returned early.
        return "LVVideoItem{" +
                "mMetadataRetriever=" + retriever +
                ", width=" + width +
                ", height=" + height +
                ", degree=" + rotation +
                ", bitrate=" + bitrate +
                ", duration=" + duration +
                '}';
    }
}
