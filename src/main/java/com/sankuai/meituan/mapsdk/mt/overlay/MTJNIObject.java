/*
 * Base for Java objects backed by a native handle held in nativePtr. isUnavailable treats a zero
 * pointer or a removed object as unusable, and subclasses guard their calls with it.
 * initJNIInstance checks the engine pointer before native initialization, and remove sets the
 * removed flag before destroying the native side.
 */
package com.sankuai.meituan.mapsdk.mt.overlay;

import android.util.Log;

import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.mt.util.NativeUtils;

public abstract class MTJNIObject implements IMTJNIObject {
    public static final String TOAST_MSG = "JNIObject was removed";

    public long nativePtr;

    public boolean isRemoved = false;

    public boolean checkNativePtrValid(long jniHandler) {
        if (!NativeUtils.isValidPointer(jniHandler)) {
            LogUtil.logError("Invalid enginePtr.");
            return false;
        }
        return true;
    }

    /**
     * This logs a warning on every call after removal, so each guarded getter or setter used
     * afterwards logs once.
     */
    public boolean checkRemoved() {
        if (isRemoved) {
            LogUtil.printLog(Log.WARN, TOAST_MSG);
        }
        return isRemoved;
    }

    @Override
    public void initJNIInstance(long nativeEngine) {
        if (!checkNativePtrValid(nativeEngine)) {
            return;
        }
        nativeInitialize(nativeEngine);
    }

    public native void nativeInitialize(long nativeEngine);

    public native void nativeDestroy();

    @Override
    public void remove() {
        if (isUnavailable()) {
            return;
        }
        // The flag is set before destruction so later calls are refused even if nativePtr stays
        // nonzero.
        isRemoved = true;
        nativeDestroy();
    }

    public long getNativePtr() {
        return nativePtr;
    }

    public boolean isUnavailable() {
        // A zero pointer short-circuits first, so objects that were never initialized do not log
        // the removal warning.
        return nativePtr == 0 || checkRemoved();
    }
}
