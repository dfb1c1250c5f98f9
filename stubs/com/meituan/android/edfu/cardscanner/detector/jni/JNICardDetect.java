// Stands in for the card scanner SDK's native card detector: no native library, so no handle is made and nothing is detected.
package com.meituan.android.edfu.cardscanner.detector.jni;

import com.meituan.android.edfu.cardscanner.detector.DetectResult;
import com.meituan.android.edfu.cardscanner.inspect.AlgorithmWrapper;
import com.meituan.android.edfu.cardscanner.inspect.ExtraInfo;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;

public final class JNICardDetect {
    private JNICardDetect() {
    }

    /** Returns the native handle; 0 means init failed. */
    public static long objInit(String modelPath, int type, Object stateListener) {
        return 0L;
    }

    public static DetectResult detect(long handle, RawImage image, AlgorithmWrapper algorithms, ExtraInfo extra) {
        return null;
    }

    public static void objFree(long handle) {
    }
}
