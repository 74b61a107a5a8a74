/* Plain stand-in for the renvino transcoder's GL rendering (com.renvino.media.render): EGL/GLES drawing needs a device
 * GPU, which can't be had here. It keeps the calls' shape and draws nothing; the encoder stand-in reads the input itself. */
package com.renvino.media.render;

/** An effect drawn over a texture into the current surface. */
public class GlFilter {
    public void init() {
    }

    public void setSize(int width, int height) {
    }

    public void draw(int texture) {
    }

    public void release() {
    }
}
