// Stands in for the animated-WebP library's native frame handle (its native library is not available here).
package com.dianping.animated.webp;

import android.graphics.Bitmap;

import com.dianping.animated.base.DoNotStrip;

@DoNotStrip
public class WebPFrame {
    @DoNotStrip
    private long mNativeContext;

    @DoNotStrip
    WebPFrame(long nativeContext) {
        mNativeContext = nativeContext;
    }

    public void renderFrame(int width, int height, Bitmap bitmap) {
        nativeRenderFrame(width, height, bitmap);
    }

    public int getXOffset() {
        return nativeGetXOffset();
    }

    public int getYOffset() {
        return nativeGetYOffset();
    }

    public int getWidth() {
        return nativeGetWidth();
    }

    public int getHeight() {
        return nativeGetHeight();
    }

    public boolean isBlendWithPreviousFrame() {
        return nativeIsBlendWithPreviousFrame();
    }

    public boolean shouldDisposeToBackgroundColor() {
        return nativeShouldDisposeToBackgroundColor();
    }

    public void dispose() {
        nativeDispose();
    }

    private native void nativeRenderFrame(int width, int height, Bitmap bitmap);

    private native int nativeGetXOffset();

    private native int nativeGetYOffset();

    private native int nativeGetWidth();

    private native int nativeGetHeight();

    private native boolean nativeIsBlendWithPreviousFrame();

    private native boolean nativeShouldDisposeToBackgroundColor();

    private native void nativeDispose();
}
