/* Stand-in for the Agora RTC SDK (io.agora.rtc.gl), which can't be had here: a frame held in a texture, converted to
   I420 by the converter it is given. */
package io.agora.rtc.gl;

import android.graphics.Matrix;

public class TextureBufferImpl implements VideoFrame.TextureBuffer {
    private final int width;
    private final int height;
    private final Matrix transformMatrix;
    private final YuvConverter yuvConverter;

    public TextureBufferImpl(int width, int height, Type type, int id, Matrix transformMatrix,
                             YuvConverter yuvConverter, Runnable releaseCallback) {
        // Drops type, id and releaseCallback; the SDK keeps them and runs the callback on the last
        // release.
        this.width = width;
        this.height = height;
        this.transformMatrix = transformMatrix;
        this.yuvConverter = yuvConverter;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public Matrix getTransformMatrix() {
        return transformMatrix;
    }

    @Override
    public VideoFrame.I420Buffer toI420() {
        return yuvConverter.convert(this);
    }
}
