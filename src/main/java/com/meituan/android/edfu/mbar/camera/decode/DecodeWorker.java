/*
 * Contract for a frame decoder: decode takes image bytes, offsets, a gallery flag, an optional
 * scan rectangle and the RawImage, and the other methods manage its lifecycle.
 */
package com.meituan.android.edfu.mbar.camera.decode;

import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.meituan.android.edfu.edfucamera.argorithm.RawImage;

/**
 * 解码接口
 */
public interface DecodeWorker {
    void decode(@NonNull final byte[] jDataObj, final int offsetX, final int offsetY, boolean isFromGallery, Rect scanRect, RawImage rawImage);

    void start();

    void stop();

    boolean isRunning();

    void release();
}
