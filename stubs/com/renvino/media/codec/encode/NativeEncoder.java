/* Stand-in for the renvino native encoder (the JNI library behind VideoEncoder.nativeEncoder), which can't be had
 * here. It hands the input, output size, frame rate and bitrate to Debian's ffmpeg, which decodes the input itself and
 * writes a real H.264/AAC video at the output path; the frames handed in are not needed. */
package com.renvino.media.codec.encode;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** One encode job: init, start, then stop (waits for the output) or forceStop (abandons it). */
public final class NativeEncoder {
    /** Returned by encodeAudioFrame once all audio (the whole job) is written. */
    static final long END = -10000L;

    public long handle;
    private String[] command;
    private String outputPath;
    private Process process;

    /**
     * Sets the job up: width x height at fps, bitrate in kbps; options > 0 is the software encoder's CRF (the bitrate
     * then caps it). Returns the job's handle.
     */
    public long init(int width, int height, int fps, int bitrateKbps, int sampleRate, int channels,
                     String inputPath, String outputPath, int options) {
        List<String> args = new ArrayList<>();
        for (String arg : new String[]{"ffmpeg", "-y", "-v", "error", "-i", inputPath, "-vf",
                "scale=" + width + ":" + height, "-r", String.valueOf(fps), "-c:v", "libx264", "-preset", "veryfast"}) {
            args.add(arg);
        }
        if (options > 0) {
            for (String arg : new String[]{"-crf", String.valueOf(options), "-maxrate", bitrateKbps + "k", "-bufsize",
                    2 * bitrateKbps + "k"}) {
                args.add(arg);
            }
        } else {
            args.add("-b:v");
            args.add(bitrateKbps + "k");
        }
        if (sampleRate > 0 && channels > 0) {
            for (String arg : new String[]{"-c:a", "aac", "-ar", String.valueOf(sampleRate), "-ac", String.valueOf(channels)}) {
                args.add(arg);
            }
        } else {
            args.add("-an");
        }
        args.add(outputPath);
        this.command = args.toArray(new String[0]);
        this.outputPath = outputPath;
        return 1;
    }

    public void start(long handle) {
        if (handle == 0 || command == null) {
            return;
        }
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("ffmpeg could not start", e);
        }
    }

    public void encodeVideoFrame(long handle, ByteBuffer buffer, int byteCount, int rows, int rowStride, int rowPadding,
                                 long ptsUs) {
        // ffmpeg reads the frames from the input itself
    }

    /** Audio is written by the job itself: -1 (go on) while it runs, END once it has ended. */
    public long encodeAudioFrame(long handle) {
        Process running = process;
        if (running == null) {
            return END;
        }
        try {
            if (!running.waitFor(10, java.util.concurrent.TimeUnit.MILLISECONDS)) {
                return -1;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return END;
    }

    public int pendingCount(long handle) {
        return 0;
    }

    /** Waits for the job; a failed job leaves no output. */
    public void stop(long handle) {
        Process running = process;
        if (running == null) {
            return;
        }
        try {
            if (running.waitFor() != 0) {
                new File(outputPath).delete();
            }
        } catch (InterruptedException e) {
            running.destroy();
            Thread.currentThread().interrupt();
        }
        process = null;
    }

    public void forceStop(long handle) {
        Process running = process;
        if (running != null) {
            running.destroy();
            try {
                running.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            new File(outputPath).delete();
            process = null;
        }
    }
}
