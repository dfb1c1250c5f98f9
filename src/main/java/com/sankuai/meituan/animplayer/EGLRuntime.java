package com.sankuai.meituan.animplayer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Holds one EGL display, config, context and surface. The handles start at the EGL_NO_* sentinels,
 * and config starts null.
 */
class EGLRuntime {
    /**
     * Handle of EGL context
     */
    public EGLContext context = EGL10.EGL_NO_CONTEXT;

    /**
     * Chosen EGL frame buffer configuration
     */
    public EGLConfig config;

    /**
     * Handle of EGL display
     */
    public EGLDisplay display = EGL10.EGL_NO_DISPLAY;

    /**
     * EGL 1.0 interface
     */
    public EGL10 egl;

    /**
     * Handle of EGL surface
     */
    public EGLSurface surface = EGL10.EGL_NO_SURFACE;

    public EGLRuntime() {
    }

}
