// Stand-in for Mach's render error reporting (the render engine is not rebuilt here): errors are logged locally.
package com.sankuai.waimai.mach.render;

import android.util.Log;

import com.sankuai.waimai.mach.Mach;

public class RenderUtil {
    public static void reportRenderError(Mach mach, int code, Exception e) {
        Log.w("Mach", "render error " + code + (mach != null ? " | " + mach.getTemplateId() : ""), e);
    }

    public static void handleException(Mach mach, Exception e) {
        Log.w("Mach", "js error" + (mach != null ? " | " + mach.getTemplateId() : ""), e);
    }
}
