/*
 * Carries screen and window measurements and a platform name in public fields. The constructor
 * only hands bid to MTCBasePayload, so every other value stays at its default until something
 * assigns it.
 */
package com.meituan.android.mtc.api.device;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.meituan.android.mtc.api.framework.payload.MTCBasePayload;

@Keep
public class MTCPayloadSystemInfo extends MTCBasePayload {
    public double pixelRatio;
    public double devicePixelRatio;
    public int screenWidth;
    public int screenHeight;
    public int screenWidthPixel;
    public int screenHeightPixel;
    public int windowWidth;
    public int windowHeight;
    /**
     * Defaults to "android", so this field has a value even when nothing else sets it.
     */
    public String platform = "android";

    public MTCPayloadSystemInfo(String bid) {
        super(bid);
    }

    @NonNull
    @Override
    public String toString() {
        return "MTCPayloadSystemInfo{" +
            "pixelRatio=" + pixelRatio +
            ", devicePixelRatio=" + devicePixelRatio +
            ", screenWidth=" + screenWidth +
            ", screenHeight=" + screenHeight +
            ", screenWidthPixel=" + screenWidthPixel +
            ", screenHeightPixel=" + screenHeightPixel +
            '}';
    }
}
