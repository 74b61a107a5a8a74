package com.uc.flutter.plugin.ump_cloudshot_plugin;

import android.graphics.Matrix;

import io.agora.rtc.gl.TextureBufferImpl;
import io.agora.rtc.gl.VideoFrame;

/**
 * Texture buffer whose I420 conversion goes through the helper kept here.
 */
class NTextureBuffer extends TextureBufferImpl {
    private final NSurfaceTextureHelper surfaceTextureHelper;

    /**
     * Create a new NTextureBuffer.
     *
     * @param width               the width of the texture in pixels
     * @param height              the height of the texture in pixels
     * @param type                the format/type of the texture
     * @param id                  the OpenGL texture id of the texture
     * @param transformMatrix     the 4x4 matrix used to transform the texture updates
     * @param surfaceTextureHelper the helper used to convert the texture to I420
     * @param releaseCallback     the callback that will be invoked once this resource is
     *                            released
     */
    public NTextureBuffer(int width, int height, VideoFrame.TextureBuffer.Type type, int id, Matrix transformMatrix, NSurfaceTextureHelper surfaceTextureHelper, Runnable releaseCallback) {
        // The base helper argument is null because toI420 below is overridden to use
        // surfaceTextureHelper.
        super(width, height, type, id, transformMatrix, null, releaseCallback);
        this.surfaceTextureHelper = surfaceTextureHelper;
    }

    @Override
    public VideoFrame.I420Buffer toI420() {
        return surfaceTextureHelper.textureToYuv(this);
    }

    @Override
    public Matrix getTransformMatrix() {
        // Only delegates to the base class.
        return super.getTransformMatrix();
    }
}
