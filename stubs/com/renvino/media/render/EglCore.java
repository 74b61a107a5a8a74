/* Plain stand-in for the renvino transcoder's GL rendering (com.renvino.media.render): EGL/GLES drawing needs a device
 * GPU, which can't be had here. It keeps the calls' shape and draws nothing; the encoder stand-in reads the input itself. */
package com.renvino.media.render;

import android.view.Surface;

/** The EGL context of the decode thread and its window surface. */
public final class EglCore {
    public Surface windowSurface;

    public EglCore(byte flags) {
    }

    public void create(EglConfigChooser configChooser, EglContextFactory contextFactory, Surface surface) {
        windowSurface = surface;
    }

    public void setPresentationTime(Surface surface, long nanos) {
    }

    public void swapBuffers(Surface surface) {
    }
}
