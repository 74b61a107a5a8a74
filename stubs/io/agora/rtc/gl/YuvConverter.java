/* Stand-in for the Agora RTC SDK (io.agora.rtc.gl), which can't be had here: the texture-to-YUV converter. No GL is
   here to read a texture back, so a converted frame has the texture's size and black planes. */
package io.agora.rtc.gl;

import java.nio.ByteBuffer;

public class YuvConverter {

    /**
     * The texture's type and transform matrix are never read here; the SDK's converter draws the
     * texture through its matrix before reading its pixels back.
     */
    public VideoFrame.I420Buffer convert(final VideoFrame.TextureBuffer buffer) {
        final int width = buffer.getWidth();
        final int height = buffer.getHeight();
        final ByteBuffer y = ByteBuffer.allocateDirect(width * height);
        final ByteBuffer u = filled((width + 1) / 2 * ((height + 1) / 2));
        final ByteBuffer v = filled((width + 1) / 2 * ((height + 1) / 2));
        return new VideoFrame.I420Buffer() {
            @Override
            public int getWidth() {
                return width;
            }

            @Override
            public int getHeight() {
                return height;
            }

            @Override
            public ByteBuffer getDataY() {
                return y;
            }

            @Override
            public ByteBuffer getDataU() {
                return u;
            }

            @Override
            public ByteBuffer getDataV() {
                return v;
            }
        };
    }

    /** A chroma plane of neutral grey (128), which with a zero luma plane is black. */
    private static ByteBuffer filled(int size) {
        ByteBuffer plane = ByteBuffer.allocateDirect(size);
        for (int i = 0; i < size; i++) {
            plane.put((byte) 128);
        }
        plane.rewind();
        return plane;
    }
}
