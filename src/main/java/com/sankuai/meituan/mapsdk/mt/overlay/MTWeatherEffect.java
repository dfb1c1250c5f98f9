/*
 * Forwards weather settings (type, intensity, auto-update, level, z-index, disable) to a native
 * weather object. Each setter returns silently when isUnavailable() is true and stores no value on
 * the Java side. initJNIInstance makes sure the class-wide native mapping exists before handing
 * off to the base JNI initialization.
 */
package com.sankuai.meituan.mapsdk.mt.overlay;

import androidx.annotation.Keep;

import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.mt.engine.NativeEngine;

public class MTWeatherEffect extends MTJNIObject implements IMTWeatherEffect {

    /**
     * Shared by all instances; set once NativeEngine.initMTWeatherEffectMapping succeeds.
     */
    public static boolean mappingInitialized = false;

    @Override
    public void initJNIInstance(long window) {
        if (!mappingInitialized) {
            mappingInitialized = NativeEngine.initMTWeatherEffectMapping();
        }

        // If the mapping could not be built, the failure is logged and the base initialization is
        // skipped, so no native object is created. The next call tries the mapping again.
        if (!mappingInitialized) {
            LogUtil.logError("Failed to build MTWeatherEffect mapping.");
            return;
        }

        super.initJNIInstance(window);
    }

    @Keep
    @Override
    public native void nativeDestroy();

    @Keep
    @Override
    public native void nativeInitialize(long ptr);

    @Keep
    private native void nativeSetZIndex(float z);

    @Keep
    private native void nativeSetLevel(int level);

    @Keep
    private native void nativeSetWeatherType(int type);

    @Keep
    private native void nativeDisableWeather();

    @Keep
    private native void nativeSetWeatherIntensity(float percentage);

    @Keep
    private native void nativeSetWeatherAutoUpdate(boolean autoUpdate);

    @Override
    public void setWeatherAutoUpdate(boolean enable) {
        if (isUnavailable()) {
            return;
        }
        nativeSetWeatherAutoUpdate(enable);
    }

    @Override
    public void setWeatherIntensity(float percentage) {
        if (isUnavailable()) {
            return;
        }
        // The percentage goes to native code unchecked; no range is enforced on the Java side.
        nativeSetWeatherIntensity(percentage);
    }

    @Override
    public void setWeatherType(int weatherType) {
        if (isUnavailable()) {
            return;
        }
        nativeSetWeatherType(weatherType);
    }

    @Override
    public void setLevel(int level) {
        if (isUnavailable()) {
            return;
        }
        nativeSetLevel(level);
    }

    @Override
    public void disableWeather() {
        if (isUnavailable()) {
            return;
        }
        nativeDisableWeather();

    }

    @Override
    public void setZIndex(float z) {
        if (isUnavailable()) {
            return;
        }
        nativeSetZIndex(z);
    }
}
