/* Small replacement for egloo (com.otaliastudios.opengl), the EGL helper library of the otaliastudios transcoder, which
 * no registry serves: only the members the transcoder's window surface (d_2) uses, over the platform's EGL14. */
package com.otaliastudios.opengl.core;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;

/** An EGL display, config and GLES 2 context; FLAG_RECORDABLE asks for a config a video encoder's surface takes. */
public final class EglCore {
    public static final int FLAG_RECORDABLE = 1;
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    public final EGLDisplay eglDisplay;
    public final EGLConfig eglConfig;
    public final EGLContext eglContext;

    /**
     * Bits other than FLAG_RECORDABLE are ignored and only a GLES 2 context is made, whereas
     * egloo's FLAG_TRY_GLES3 tries GLES 3 first.
     */
    public EglCore(EGLContext sharedContext, int flags) {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            throw new RuntimeException("unable to initialize EGL14");
        }
        int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL_RECORDABLE_ANDROID, (flags & FLAG_RECORDABLE) != 0 ? 1 : 0, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!EGL14.eglChooseConfig(eglDisplay, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            throw new RuntimeException("no EGL config");
        }
        eglConfig = configs[0];
        eglContext = EGL14.eglCreateContext(eglDisplay, eglConfig, sharedContext,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
    }
}
