/* Stand-in for the Agora RTC SDK (io.agora.rtc.gl), which can't be had here: the frame buffer types. */
package io.agora.rtc.gl;

import android.graphics.Matrix;

import java.nio.ByteBuffer;

public final class VideoFrame {

    private VideoFrame() {
    }

    /** A frame in planar YUV 4:2:0. */
    public interface I420Buffer {
        int getWidth();

        int getHeight();

        ByteBuffer getDataY();

        ByteBuffer getDataU();

        ByteBuffer getDataV();
    }

    /** A frame in an OpenGL texture. */
    public interface TextureBuffer {
        enum Type {
            OES, RGB
        }

        int getWidth();

        int getHeight();

        Matrix getTransformMatrix();

        I420Buffer toI420();
    }
}
