/*
 * Wraps a natively decoded animated WebP image for the decoder. create loads the native library
 * once, copies the bytes into a direct buffer and hands it to native code, which returns the
 * WebPImage. Size, frame count, durations and loop count are read from native code on every call,
 * while per-frame layout info is cached in frameInfos. finalize releases the native side and is
 * also called directly by the decoder's clear.
 */
package com.dianping.animated.webp;

import android.util.SparseArray;

import com.dianping.animated.base.AnimatedImageFrameInfo;
import com.dianping.animated.base.DoNotStrip;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Decodes and renders animated WebP images.
 */
@DoNotStrip
public class WebPImage {
    @DoNotStrip
    private long mNativeContext;
    /**
     * Read and set only while holding the WebPImage class lock in create, so the library load runs
     * once per process.
     */
    public static boolean libraryLoaded;

    @DoNotStrip
    private static  native WebPImage nativeCreateFromDirectByteBuffer(final ByteBuffer byteBuffer);

    @DoNotStrip
    private static native WebPImage nativeCreateFromNativeMemory(
            long nativeptr,
            int length);

    @DoNotStrip
    private native void nativeDispose();

    @DoNotStrip
    private native void nativeFinalize();

    @DoNotStrip
    private native int nativeGetDuration();

    @DoNotStrip
    private native int nativeGetFrameCount();

    @DoNotStrip
    private native int[] nativeGetFrameDurations();

    @DoNotStrip
    private native int nativeGetHeight();

    @DoNotStrip
    private native int nativeGetLoopCount();

    @DoNotStrip
    private native int nativeGetSizeInBytes();

    @DoNotStrip
    private native int nativeGetWidth();

    @DoNotStrip
    private native WebPFrame nativeGetFrame(int frameNumber);

    public SparseArray<AnimatedImageFrameInfo> frameInfos;

    @DoNotStrip
    public WebPImage() {
        frameInfos = new SparseArray<>();
    }

    @DoNotStrip
    public WebPImage(long nativeContext) {
        this();
        this.mNativeContext = nativeContext;
    }

    /**
     * Precondition: bytes is non-null. A 1024-byte array becomes a 1024-byte direct buffer; put
     * leaves its position at 1024, and rewind moves it back to 0 so native code reads from the
     * first byte.
     */
    public static WebPImage create(byte[] bytes) {
        synchronized (WebPImage.class) {
            if (!libraryLoaded) {
                System.loadLibrary("animated-webp");
                libraryLoaded = true;
            }
        }
        final ByteBuffer byteBuffer = ByteBuffer.allocateDirect(bytes.length);
        byteBuffer.put(bytes);
        ((Buffer) byteBuffer).rewind();
        return nativeCreateFromDirectByteBuffer(byteBuffer);
    }

    /**
     * Public and final so the decoder's clear can free native resources at once rather than
     * waiting for the garbage collector.
     */
    @Override
    public final void finalize() throws Throwable {
        nativeFinalize();
        super.finalize();
    }

    /**
     * Each index's info is built once: the first call fetches a native frame, copies its offsets,
     * size, blend and disposal flags, then disposes the frame in finally even if building fails.
     * The info is cached only on success, so a failed index is retried on the next call.
     */
    public final AnimatedImageFrameInfo getFrameInfo(int frameNumber) {
        AnimatedImageFrameInfo frameInfo = frameInfos.get(frameNumber);
        if (frameInfo == null) {
            final WebPFrame frame = nativeGetFrame(frameNumber);
            try {
                frameInfo = new AnimatedImageFrameInfo(
                        frame.getXOffset(),
                        frame.getYOffset(),
                        frame.getWidth(),
                        frame.getHeight(),
                        frame.isBlendWithPreviousFrame() ? AnimatedImageFrameInfo.BlendOperation.BLEND_WITH_PREVIOUS : AnimatedImageFrameInfo.BlendOperation.NO_BLEND,
                        frame.shouldDisposeToBackgroundColor() ? AnimatedImageFrameInfo.DisposalMethod.DISPOSE_TO_BACKGROUND : AnimatedImageFrameInfo.DisposalMethod.DISPOSE_DO_NOT);
                frameInfos.put(frameNumber, frameInfo);
            }
            finally {
                frame.dispose();
            }
        }
        return frameInfo;
    }

    /**
     * Unlike getFrameInfo, nothing is cached; the decoder's renderFrame disposes each returned
     * frame in a finally block after drawing.
     */
    public final WebPFrame getFrame(int frameNumber) {
        return nativeGetFrame(frameNumber);
    }

    /**
     * Calls native code on every call; the decoder's advance relies on this count for wrap-around.
     */
    public final int getFrameCount() {
        return nativeGetFrameCount();
    }

    public final int[] getFrameDurations() {
        return nativeGetFrameDurations();
    }

    public final int getHeight() {
        return nativeGetHeight();
    }

    public final int getLoopCount() {
        return nativeGetLoopCount();
    }

    public final int getWidth() {
        return nativeGetWidth();
    }
}
