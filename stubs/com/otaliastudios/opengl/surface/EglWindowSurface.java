/* Small replacement for egloo (com.otaliastudios.opengl), the EGL helper library of the otaliastudios transcoder, which
 * no registry serves: only the members the transcoder's window surface (d_2) uses, over the platform's EGL14. */
package com.otaliastudios.opengl.surface;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

import com.otaliastudios.opengl.core.EglCore;

/** An EGL window surface drawing into surface with the core's config. */
public final class EglWindowSurface {
    public final EglCore eglCore;
    public final EGLSurface eglSurface;

    /**
     * releaseSurface is ignored here; in egloo, release() then also releases the Surface.
     */
    public EglWindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        this.eglCore = eglCore;
        this.eglSurface = EGL14.eglCreateWindowSurface(eglCore.eglDisplay, eglCore.eglConfig, surface,
                new int[]{EGL14.EGL_NONE}, 0);
    }
}
