/* Plain stand-in for the renvino transcoder's GL rendering (com.renvino.media.render): EGL/GLES drawing needs a device
 * GPU, which can't be had here. It keeps the calls' shape and draws nothing; the encoder stand-in reads the input itself. */
package com.renvino.media.render;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/** The decoder's output: a SurfaceTexture on an external texture, and its Surface. */
public final class OutputSurface {
    public final int textureId = 1;
    public final SurfaceTexture surfaceTexture = new SurfaceTexture(textureId);
    public final Surface surface = new Surface(surfaceTexture);
}
