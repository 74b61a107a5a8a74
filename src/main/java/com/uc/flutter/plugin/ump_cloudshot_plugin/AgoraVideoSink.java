/*
 * Connects an Agora custom video sink to a Flutter texture. The constructor sizes the Flutter
 * SurfaceTexture, points a BaseVideoRenderer at it, and picks a 2D or OES texture format depending
 * on whether the stream is remote. The engine then drives onInitialize, onStart, onStop and
 * onDispose and pushes frames through the three consume methods, which forward to the renderer.
 * Call init before onInitialize, because onInitialize hands the stored EGL context to the
 * renderer. dispose releases and nulls both the texture and the renderer.
 */
package com.uc.flutter.plugin.ump_cloudshot_plugin;

import androidx.annotation.Nullable;

import io.agora.rtc.gl.EglBase;
import io.agora.rtc.mediaio.BaseVideoRenderer;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.MediaIO;
import io.flutter.view.TextureRegistry;

import java.nio.ByteBuffer;

class AgoraVideoSink implements IVideoSink {
    private static final String TAG = AgoraVideoSink.class.getSimpleName();
    @Nullable
    private BaseVideoRenderer mRender;
    @Nullable
    private TextureRegistry.SurfaceTextureEntry mFlutterTexture;
    private boolean isRemote;
    /**
     * Set only by init and read only by onInitialize.
     */
    private EglBase.Context mEglContext;

    /**
     *
     * @param isRemote 是否是远程视频，远程视频和本地视频渲染方式不同
     */
    public AgoraVideoSink(@Nullable TextureRegistry.SurfaceTextureEntry flutterTexture, int width, int height, boolean isRemote) {
        this.isRemote = isRemote;
        mFlutterTexture = flutterTexture;
        mRender = new BaseVideoRenderer(TAG);

        if (mFlutterTexture != null) {
            // Gives the surface buffer the same width and height that are later used for the
            // layout aspect ratio.
            mFlutterTexture.surfaceTexture().setDefaultBufferSize(width, height);
            mRender.setRenderSurface(mFlutterTexture.surfaceTexture());
        }

        // Both branches use texture buffers. Remote streams expect TEXTURE_2D and local ones
        // TEXTURE_OES.
        if (isRemote) {
            mRender.setBufferType(MediaIO.BufferType.TEXTURE);
            mRender.setPixelFormat(MediaIO.PixelFormat.TEXTURE_2D);
        } else {
            mRender.setBufferType(MediaIO.BufferType.TEXTURE);
            mRender.setPixelFormat(MediaIO.PixelFormat.TEXTURE_OES);
        }

        //保证和渲染view的比例一致，否则画面会变形
        mRender.getEglRender().setLayoutAspectRatio((float) width / height);
    }

    public boolean isRemote() {
        return isRemote;
    }

    public void init(EglBase.Context eglBaseContext) {
        mEglContext = eglBaseContext;
    }

    @Override
    public boolean onInitialize() {
        if (mRender != null) {
            mRender.init(mEglContext);
            if (isRemote) {
                // Remote output is mirrored here, and consumeTextureFrame also adds 180 degrees of
                // rotation to remote frames.
                mRender.getEglRender().setMirror(true);
            }
        }

        return true;
    }

    @Override
    public boolean onStart() {
        if (mRender != null) {
            return mRender.start();
        }

        return false;
    }

    @Override
    public void onStop() {
        if (mRender != null) {
            mRender.stop();
        }
    }

    @Override
    public void onDispose() {
        if (mRender != null) {
            mRender.release();
        }
    }

    @Override
    public long getEGLContextHandle() {
        if (mRender != null) {
            return mRender.getEGLContextHandle();
        }

        // Returns -1 when there is no renderer, for example after dispose.
        return -1L;
    }

    @Override
    public int getBufferType() {
        int bufferType = -1;
        if (mRender != null) {
            bufferType = mRender.getBufferType();
        }

        // A null renderer also leaves -1, so after dispose this throws instead of returning a
        // type.
        if (bufferType == -1) {
            throw new IllegalArgumentException("Buffer type is not set");
        }

        return bufferType;
    }

    @Override
    public int getPixelFormat() {
        int pixelFormat = -1;
        if (mRender != null) {
            pixelFormat = mRender.getPixelFormat();
        }

        if (pixelFormat == -1) {
            throw new IllegalArgumentException("Pixel format is not set");
        }

        return pixelFormat;
    }

    @Override
    public void consumeByteBufferFrame(ByteBuffer buffer, int format, int width, int height, int rotation, long ts) {
        if (mRender != null) {
            mRender.consume(buffer, format, width, height, rotation, ts);
        }
    }

    @Override
    public void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long ts) {
        if (mRender != null) {
            mRender.consume(data, format, width, height, rotation, ts);
        }
    }

    @Override
    public void consumeTextureFrame(int textureID, int format, int width, int height, int rotation, long ts, float[] matrix) {
        //远程视频旋转180度
        int resetRotation = rotation;
        if (isRemote) {
            // For example, a remote frame reported at 90 degrees reaches the renderer as 270.
            resetRotation = rotation + 180;
        }

        if (mRender != null) {
            mRender.consume(textureID, format, width, height, resetRotation, ts, matrix);
        }
    }

    /**
     * Once both fields are null, the consume and lifecycle methods do nothing, and getBufferType
     * and getPixelFormat throw.
     */
    public void dispose() {
        if (mFlutterTexture != null) {
            mFlutterTexture.release();
            mFlutterTexture = null;
        }

        if (mRender != null) {
            mRender.release();
            mRender = null;
        }
    }
}
