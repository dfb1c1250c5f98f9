package com.meituan.android.edfu.cardscanner.detector;

import android.graphics.Bitmap;

/**
 * Each frame arrives twice: once decoded as a Bitmap and once as the raw byte data.
 */
public interface CameraDataCallback {
    /**
     * 相机数据回调
     *
     * @param bitmap: 图片bitmap
     * @param rawData:  原始图片数据
     */
    void onDataReady(Bitmap bitmap, byte[] rawData);

    void onError(Throwable throwable);
}
