package com.otaliastudios.transcoder.g.a

import android.opengl.EGL14
import android.view.Surface
import com.otaliastudios.opengl.core.EglCore
import com.otaliastudios.opengl.surface.EglWindowSurface

class d_2(surface: Surface) {

    companion object {
        private const val TAG = "d"
    }

    @JvmField
    var aRp = EglCore(EGL14.EGL_NO_CONTEXT, EglCore.FLAG_RECORDABLE)
    @JvmField
    var aRq: EglWindowSurface

    init {
        aRq = EglWindowSurface(aRp, surface, true)
        // Make the window surface current on this thread
        val eglCore = aRq.eglCore
        val eglSurface = aRq.eglSurface
        if (!EGL14.eglMakeCurrent(eglCore.eglDisplay, eglSurface, eglSurface, eglCore.eglContext)) {
            // Throwing here means no instance is returned without a current context, so the
            // surface and context made above are destroyed first.
            EGL14.eglDestroySurface(eglCore.eglDisplay, eglSurface)
            EGL14.eglDestroyContext(eglCore.eglDisplay, eglCore.eglContext)
            throw RuntimeException("eglMakeCurrent failed")
        }
    }

}
