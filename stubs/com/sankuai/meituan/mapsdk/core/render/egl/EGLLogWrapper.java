// Stand-in for the map SDK's EGL log helper: names EGL error codes.
package com.sankuai.meituan.mapsdk.core.render.egl;

import android.opengl.GLUtils;

public class EGLLogWrapper {
    public static String getErrorString(int error) {
        return GLUtils.getEGLErrorString(error);
    }
}
