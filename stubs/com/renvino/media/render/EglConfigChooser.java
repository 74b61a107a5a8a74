/* Plain stand-in for the renvino transcoder's GL rendering (com.renvino.media.render): EGL/GLES drawing needs a device
 * GPU, which can't be had here. It keeps the calls' shape and draws nothing; the encoder stand-in reads the input itself. */
package com.renvino.media.render;

/** Chooses the EGL config (RGBA 8888, GLES 2). */
public final class EglConfigChooser {
}
