/* Plain stand-in for the renvino transcoder's GL rendering (com.renvino.media.render): EGL/GLES drawing needs a device
 * GPU, which can't be had here. It keeps the calls' shape and draws nothing; the encoder stand-in reads the input itself. */
package com.renvino.media.render;

/** The decoded frame's renderer (external OES texture to a framebuffer) and the optional filter after it. */
public final class EffectPipeline {
    public final Renderer renderer = new Renderer();
    public GlFilter filter;

    /** Draws the decoder's texture with its transform. */
    public static final class Renderer {
        public final float[] transformMatrix = new float[16];

        public void init() {
        }

        public void setSize(int width, int height) {
        }

        /** Draws oesTexture into the renderer's framebuffer; returns that framebuffer's texture. */
        public int drawToFramebuffer(int oesTexture) {
            return oesTexture;
        }

        public void release() {
        }
    }
}
