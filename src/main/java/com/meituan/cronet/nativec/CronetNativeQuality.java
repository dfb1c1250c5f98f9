/*
 * Declares two native methods that return speed-test data as arrays.
 */
package com.meituan.cronet.nativec;

public class CronetNativeQuality {
    private native Object[] nativeGetSpeedTestInfo();

    private native long[] nativecGetSpeedTestInfo();
}
