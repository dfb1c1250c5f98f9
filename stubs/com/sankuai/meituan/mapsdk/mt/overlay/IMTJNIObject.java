// Stand-in for the map engine's native object contract (what MTJNIObject answers).
package com.sankuai.meituan.mapsdk.mt.overlay;

public interface IMTJNIObject {
    boolean checkNativePtrValid(long jniHandler);

    boolean checkRemoved();

    void initJNIInstance(long nativeEngine);

    void remove();

    long getNativePtr();

    boolean isUnavailable();
}

