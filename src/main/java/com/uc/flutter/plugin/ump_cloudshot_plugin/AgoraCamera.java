/*
 * Feeds camera frames to the video engine and, optionally, to a file. The engine drives
 * onInitialize, onStart, onStop and onDispose. onStart opens the camera with the current facing
 * and a preview callback that hands each NV21 frame to onFrame, which passes the frame to the
 * consumer and appends its raw bytes to the open recording. Plugin calls share the object's lock
 * with onStart, onStop and onFrame, so a frame is never written while the file is being opened or
 * closed.
 */
package com.uc.flutter.plugin.ump_cloudshot_plugin;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import io.agora.rtc.gl.EglBase;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.mediaio.MediaIO;
import io.flutter.plugin.common.MethodChannel;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The engine's video source: the device camera (front first) through the platform's camera API. Its NV21 preview
 * frames go to the engine's consumer and, while recording, into the record file, one frame after another.
 */
@SuppressWarnings("deprecation")
final class AgoraCamera implements IVideoSource {
    private static final String TAG = "AgoraCamera";

    private final int width;
    private final int height;
    private final EglBase eglBase = EglBase.create();
    private int facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private Camera camera;
    private SurfaceTexture previewTexture;
    /**
     * True between onStart and onStop or dispose; switchCamera reopens the camera only while this
     * is set.
     */
    private boolean started;
    private IVideoFrameConsumer consumer;
    /**
     * Null when not recording; it is set together with recordPath and cleared with it in
     * closeRecording.
     */
    private FileOutputStream recording;
    private String recordPath;

    AgoraCamera(Context context, int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The EGL context a local renderer shares with this source. */
    EglBase.Context getEglContext() {
        return eglBase.getEglBaseContext();
    }

    @Override
    public boolean onInitialize(IVideoFrameConsumer consumer) {
        this.consumer = consumer;
        return true;
    }

    @Override
    public synchronized boolean onStart() {
        started = true;
        // This return value is the start result the engine sees; it is false when no camera has
        // the facing or opening fails.
        return openCamera();
    }

    @Override
    public synchronized void onStop() {
        started = false;
        closeCamera();
    }

    @Override
    public void onDispose() {
        consumer = null;
    }

    @Override
    public int getBufferType() {
        return MediaIO.BufferType.BYTE_ARRAY.intValue();
    }

    /**
     * Uses the camera facing lensFacing ("front" or "back"), reopened at once while capturing; replies true, or an
     * error for another value or when the device has no such camera.
     */
    synchronized void switchCamera(String lensFacing, MethodChannel.Result result) {
        int wanted;
        if ("front".equals(lensFacing)) {
            wanted = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else if ("back".equals(lensFacing)) {
            wanted = Camera.CameraInfo.CAMERA_FACING_BACK;
        } else {
            result.error(null, "lensFacing must be front or back: " + lensFacing, null);
            return;
        }
        // Checked before facing is changed, so a missing camera leaves the current setting and any
        // running capture as they are.
        if (cameraId(wanted) < 0) {
            result.error(null, "no " + lensFacing + " camera", null);
            return;
        }
        facing = wanted;
        if (started) {
            // An open Camera can't change its facing, so the old one is released and the new id is
            // opened.
            closeCamera();
            openCamera();
        }
        result.success(true);
    }

    /** Starts writing the frames to filePath; an error when already recording or the file can't be opened. */
    synchronized void startRecord(String filePath, MethodChannel.Result result) {
        if (recording != null) {
            result.error(null, "already recording to " + recordPath, null);
            return;
        }
        try {
            recording = new FileOutputStream(filePath);
            recordPath = filePath;
            result.success(true);
        } catch (IOException | NullPointerException e) {
            result.error(null, e.toString(), null);
        }
    }

    /** Ends the recording and replies its file path; an error when not recording. */
    synchronized void stopRecord(MethodChannel.Result result) {
        if (recording == null) {
            result.error(null, "not recording", null);
            return;
        }
        String path = recordPath;
        closeRecording();
        result.success(path);
    }

    /** Ends the recording and the capture. */
    synchronized void dispose() {
        // Unlike onStop, this also ends any recording and releases the EGL base.
        closeRecording();
        started = false;
        closeCamera();
        eglBase.release();
    }

    private static int cameraId(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The first camera id with the wanted facing wins; -1 means there is none.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return id;
            }
        }
        return -1;
    }

    private boolean openCamera() {
        int id = cameraId(facing);
        if (id < 0) {
            Log.w(TAG, "no camera facing " + facing);
            return false;
        }
        try {
            camera = Camera.open(id);
            Camera.Parameters parameters = camera.getParameters();
            // The preview uses the size given at construction, which onFrame also reports; a size
            // the camera does not support makes setParameters throw, which the catch below
            // handles.
            parameters.setPreviewSize(width, height);
            parameters.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(parameters);
            // The preview needs a target in order to run; frames are read from the callback, not
            // from this texture.
            previewTexture = new SurfaceTexture(0);
            camera.setPreviewTexture(previewTexture);
            camera.setPreviewCallback((data, from) -> onFrame(data));
            camera.startPreview();
            return true;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "opening camera " + id + " failed", e);
            // Releases whatever was opened before the failure, so the next open starts clean.
            closeCamera();
            return false;
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared first so that no frame arrives for a camera being released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (previewTexture != null) {
            previewTexture.release();
            previewTexture = null;
        }
    }

    private synchronized void onFrame(byte[] data) {
        IVideoFrameConsumer frames = consumer;
        if (frames != null) {
            // NV21 uses 12 bits per pixel, so a 640x480 frame is 460800 bytes; rotation 0 and
            // wall-clock milliseconds are passed as the frame's metadata.
            frames.consumeByteArrayFrame(data, MediaIO.PixelFormat.NV21.intValue(), width, height, 0,
                    System.currentTimeMillis());
        }
        if (recording != null) {
            try {
                // Frames are appended back to back with no header, so the file holds raw NV21
                // data.
                recording.write(data);
            } catch (IOException e) {
                Log.w(TAG, "writing " + recordPath + " failed", e);
                // A failed write ends the recording, and later frames then skip writing.
                closeRecording();
            }
        }
    }

    private void closeRecording() {
        if (recording == null) {
            return;
        }
        try {
            recording.close();
        } catch (IOException e) {
            Log.w(TAG, "closing " + recordPath + " failed", e);
        }
        // The fields are cleared even when close fails, so a new recording can start.
        recording = null;
        recordPath = null;
    }
}
