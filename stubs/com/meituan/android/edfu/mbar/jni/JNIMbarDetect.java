// Stands in for the barcode scanner SDK's native decoder: no native library, so nothing is decoded.
package com.meituan.android.edfu.mbar.jni;

import com.meituan.android.edfu.mbar.camera.decode.MBarResult;

import java.util.ArrayList;
import java.util.List;

public final class JNIMbarDetect {
    private JNIMbarDetect() {
    }

    public static void objFree(long handle) {
    }

    public static void setScanROI(long handle, float x, float y, float width, float height) {
    }

    /** Seven values; element 6 is the code type. */
    public static float[] getDetectResult(long handle) {
        return new float[7];
    }

    public static int getAverageDecodeTime(long handle) {
        return 0;
    }

    public static float getCodeClarity() {
        return 0f;
    }

    public static void setScanFormat(long handle, int format) {
    }

    public static void setScanPriority(long handle, int priority) {
    }

    public static String detect(long handle, byte[] data, int width, int height, int stride, int orientation, int format, boolean mirror) {
        return null;
    }

    public static List<MBarResult> multiCodeDetect(long handle, byte[] data, int width, int height, int stride, int orientation, int format, boolean mirror, int option) {
        return new ArrayList<>();
    }
}
