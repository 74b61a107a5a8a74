/* Stand-in for the Agora RTC SDK (io.agora.rtc.mediaio), which can't be had here: a plain stand-in of its renderer,
   which keeps its settings and surface; it draws nothing (no GL here). */
package io.agora.rtc.mediaio;

import android.graphics.SurfaceTexture;

import io.agora.rtc.gl.EglBase;
import io.agora.rtc.gl.EglRenderer;
import io.agora.rtc.gl.GlRectDrawer;

import java.nio.ByteBuffer;

/**
 * Renders frames onto a surface; -1 stands for an unset buffer type or pixel format.
 */
public class BaseVideoRenderer {
    private final EglRenderer eglRender;
    private SurfaceTexture surface;
    private int bufferType = -1;
    private int pixelFormat = -1;
    private EglBase eglBase;

    public BaseVideoRenderer(String tag) {
        eglRender = new EglRenderer(tag);
    }

    public void setRenderSurface(SurfaceTexture surface) {
        this.surface = surface;
    }

    public void setBufferType(MediaIO.BufferType type) {
        bufferType = type.intValue();
    }

    public void setPixelFormat(MediaIO.PixelFormat format) {
        pixelFormat = format.intValue();
    }

    public EglRenderer getEglRender() {
        return eglRender;
    }

    /** Sets up rendering sharing the shared context (null: a context of its own). */
    public void init(EglBase.Context shared) {
        init(shared, EglBase.CONFIG_PLAIN, new GlRectDrawer());
    }

    public void init(EglBase.Context shared, int[] configAttributes, GlRectDrawer drawer) {
        // The drawer is dropped here, unlike the SDK renderer, which draws each frame with it.
        eglBase = EglBase.create(shared, configAttributes);
    }

    /** Starts rendering; false when not set up (init) or without a surface. */
    public boolean start() {
        return eglBase != null && surface != null;
    }

    public void stop() {
    }

    public void release() {
        if (eglBase != null) {
            eglBase.release();
            eglBase = null;
        }
    }

    /** The handle of its EGL context; 0 when not set up. */
    public long getEGLContextHandle() {
        return eglBase == null ? 0 : eglBase.getEglBaseContext().getNativeEglContext();
    }

    public int getBufferType() {
        return bufferType;
    }

    public int getPixelFormat() {
        return pixelFormat;
    }

    public void consume(ByteBuffer buffer, int format, int width, int height, int rotation, long ts) {
    }

    public void consume(byte[] data, int format, int width, int height, int rotation, long ts) {
    }

    public void consume(int textureId, int format, int width, int height, int rotation, long ts, float[] matrix) {
    }
}
