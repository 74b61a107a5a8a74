/*
 * Compresses a source video into targetPath with a transcoder and blocks the caller until the
 * transcoder reports back. compress skips files under 20 MB or with a computed bitrate under 2000.
 * Otherwise it configures a bitrate of 2000, a longest side of at most 960 and the chosen encoder
 * type, then starts the transcoder with this object as its listener. onComplete and onError set
 * finished, which ends a polling loop that runs once a second. In that loop, an exception from the
 * callback's onProgress stops the transcoder and is rethrown, and a static lock lets only one
 * instance compress at a time.
 */
package com.uc.platform.flutter.video.compress;

import android.os.SystemClock;

import com.renvino.media.api.LVTranscoder;
import com.renvino.media.api.VideoInfo;
import com.renvino.media.codec.TranscoderProxy;
import com.uc.platform.base.log.PlatformLog;
import com.uc.platform.upload.UploadUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 视频压缩实现类
 */
public final class VideoCompressor implements LVTranscoder.TranscoderListener {

    private static final String TAG = "UmpOssPlugin-compress-sdk";

    /**
     * Static, so compress calls on all instances run one after another.
     */
    private static final Object LOCK = new Object();

    private final String sourcePath;
    private final String targetPath;
    private final UploadUtils.ProgressListener callback;
    private final boolean useSoftwareEncoder;
    private LVTranscoder.TranscoderConfig outputParams;
    private VideoInfo sourceInfo;
    private volatile long startTime;

    /**
     * The caller reads both after compress returns. A skipped or failed setup leaves isSuccess
     * false and costTime 0, and neither case throws.
     */
    public volatile long costTime = 0;
    public volatile boolean isSuccess = false;

    /**
     * Set only by onComplete and onError; the polling loop in compress runs until it becomes true.
     */
    private volatile boolean finished = false;

    public VideoCompressor(String sourcePath, String targetPath,
                           UploadUtils.ProgressListener callback, boolean useSoftwareEncoder) {
        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
        this.callback = callback;
        this.useSoftwareEncoder = useSoftwareEncoder;
    }

    private static int getBitrateKbps(VideoInfo sourceInfo) {
        // Integer division, e.g. a bitrate of 3,145,728 gives 3072. Any value below 2,048,000
        // gives less than 2000 and causes a skip.
        return sourceInfo.bitrate / 1024;
    }

    /**
     * 执行视频压缩，阻塞直到压缩结束；上传任务被取消时停止压缩并抛出异常
     */
    public void compress() throws Exception {
        synchronized (LOCK) {
            PlatformLog.d(TAG, "开始视频压缩: " + sourcePath + " -> " + targetPath);
            startTime = SystemClock.uptimeMillis();
            boolean skip = false;
            LVTranscoder transcoder;
            // 提取视频的size和旋转角度
            try {
                VideoInfo sourceInfo = new VideoInfo(sourcePath);

                File f = new File(sourcePath);
                if (f.isFile()) {
                    // Size in MiB, e.g. 15,728,640 bytes gives 15.0 and skips compression. If
                    // sourcePath is not a regular file, this check is passed over and the bitrate
                    // check alone decides.
                    float mb = f.length() / 1024f / 1024f;
                    if (mb < 20) {
                        skip = true;
                        PlatformLog.d(TAG, "视频size<20M不压缩: size=" + String.format("%.2f", mb) + "MB, filePath=" + sourcePath);
                    }
                }
                if (!skip) {
                    int videoBitrate = getBitrateKbps(sourceInfo);
                    // Used only in the log message below.
                    float size = f.isFile() ? f.length() / 1024f / 1024f : 0f;
                    if (videoBitrate < 2000) {
                        skip = true;
                        PlatformLog.d(TAG, "视频码率<2000不压缩: size=" + String.format("%.2f", size) + "MB, videoBitrate=" + videoBitrate
                                + ", filePath=" + sourcePath);
                    }
                }

                if (!skip) {
                    LVTranscoder.TranscoderConfig options = new LVTranscoder.TranscoderConfig();
                    options.inputPath = sourcePath;
                    options.outputPath = targetPath;
                    if (useSoftwareEncoder) {
                        options.type = LVTranscoder.TranscoderType.SOFTWARE;
                        options.options = 26;
                    } else {
                        options.type = LVTranscoder.TranscoderType.HARDWARE;
                    }
                    // 视频码率：压缩后码率最大不超过2000kbps
                    options.bitrate = getBitrateKbps(sourceInfo) >= 2000 ? 2000 : getBitrateKbps(sourceInfo);
                    // With a zero width or height, setSize is not called.
                    if (sourceInfo.width != 0 && sourceInfo.height != 0) {
                        int[] wh = calculateVideoSize(Arrays.asList(sourceInfo.width, sourceInfo.height));
                        options.setSize(wh[0], wh[1]);
                    }

                    // Kept for buildReport, which reports 0 for these while they are null.
                    this.sourceInfo = sourceInfo;
                    outputParams = options;

                    transcoder = new TranscoderProxy(options);
                    transcoder.setListener(this);
                    transcoder.start();
                } else {
                    // A skip returns normally with isSuccess still false, the same outcome as the
                    // setup failure below.
                    return;
                }
            } catch (Throwable t) {
                PlatformLog.d(TAG, "视频压缩失败", t);
                return;
            }
            // 循环检查 callback
            while (!finished) {
                //检测用户取消上传任务
                try {
                    if (this.callback != null) {
                        // onProgress serves as the cancellation probe: any exception it throws
                        // ends compression.
                        this.callback.onProgress();
                    }
                } catch (Exception e) {
                    // The transcoder is stopped only if it has not already finished. A failing
                    // stop is printed and does not replace the original exception.
                    if (!finished) {
                        try {
                            transcoder.stop();
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                    PlatformLog.d(TAG, "视频压缩失败，因为上传任务被取消");
                    throw e;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt is printed and the loop keeps polling.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 计算压缩后视频正确的尺寸
     * 最长边压缩到960，短边按原宽高比压缩
     */
    private int[] calculateVideoSize(List<Integer> videoSize) {
        // E.g. 1920x1080: index 0 is the longest side and becomes 960, and the other side becomes
        // (int)(1080/1920*960) = 540; 1080x1920 gives 540x960. Equal sides pick index 1, so
        // 1200x1200 gives 960x960. A longest side of 960 or less returns the input unchanged.
        int[] origin = new int[]{videoSize.get(0), videoSize.get(1)};
        if (Math.max(origin[0], origin[1]) > 960) {
            int[] result = new int[2];
            int max;
            if (origin[0] > origin[1]) {
                max = 0;
            } else {
                max = 1;
            }
            int min = ((max + 1) % 2);
            result[max] = 960;
            result[min] = (int) ((float) origin[min] / origin[max] * result[max]);
            return result;
        }

        return origin;
    }

    @Override
    public void onComplete(String outputPath) {
        // startTime is set at the start of compress, so costTime is the uptime since then.
        if (startTime > 0) {
            costTime = SystemClock.uptimeMillis() - startTime;
        }
        isSuccess = true;
        // finished is written after isSuccess, so the polling thread that sees finished also sees
        // the outcome.
        finished = true;
        PlatformLog.d(TAG, "视频压缩成功: " + sourcePath + " -> " + outputPath + "\n" + buildReport());
    }

    @Override
    public void onError() {
        isSuccess = false;
        finished = true;
        PlatformLog.d(TAG, "视频压缩失败: " + sourcePath + " -> " + targetPath + "\n" + buildReport());
    }

    private String buildReport() {
        File sourceFile = new File(sourcePath);
        File compressFile = new File(targetPath);
        // Missing files report 0.00 MB, and fields of a null sourceInfo or outputParams report 0.
        return "视频压缩信息:    " +
                "\n压缩耗时=" + costTime +
                "    \n" +
                "originSize=" + String.format("%.2f", (sourceFile.exists() ? sourceFile.length() : 0L) / 1024f / 1024f) + "MB" +
                "    \n" +
                "degree=" + (this.sourceInfo != null ? this.sourceInfo.rotation : 0) +
                "    \n" +
                "duration=" + (this.sourceInfo != null ? (this.sourceInfo.duration / 1000) : 0) + "s" +
                "    \n" +
                "originWidth=" + (this.sourceInfo != null ? this.sourceInfo.width : 0) +
                "    \n" +
                "originHeight=" + (this.sourceInfo != null ? this.sourceInfo.height : 0) +
                "    \n" +
                "originBitrate=" + (this.sourceInfo != null ? (this.sourceInfo.bitrate / 1024) : 0) +
                "    \n" +
                "compressSize=" + String.format("%.2f", (compressFile.exists() ? compressFile.length() : 0L) / 1024f / 1024f) + "MB" +
                "    \n" +
                "compressWidth=" + (this.outputParams != null ? this.outputParams.width : 0) +
                "    \n" +
                "compressHeight=" + (this.outputParams != null ? this.outputParams.height : 0) +
                "    \n" +
                "compressBitrate=" + (this.outputParams != null ? this.outputParams.bitrate : 0) +
                "    \n" +
                "compressSoftEncodeCrf=" + (this.outputParams != null ? this.outputParams.options : 0);
    }

}
