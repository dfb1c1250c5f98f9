/*
 * Declares what a card processor offers: remote recognition and local algorithm inspection, each
 * taking either a Bitmap or a camera RawImage, plus release and type switching. Results come back
 * through RecognizeCallback or MultiInspectCallback, not as return values.
 */
package com.meituan.android.edfu.cardscanner.detector;

import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.meituan.android.edfu.cardscanner.inspect.multiinspect.AlgorithmConfig;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectCallback;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeCallback;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;

import java.util.List;

/**
 * 图片处理接口
 */
public interface IProcessor {
    /**
     * 远程检测（卡证检测）
     *
     * @param bitmap
     * @param callback
     */
    void recognize(Bitmap bitmap, RecognizeCallback callback);

    /**
     * ProcessorImpl treats the RawImage as NV21 data, turns it into a Bitmap and rotates it by its
     * orientation before recognizing.
     */
    void recognize(RawImage image, Rect region, RecognizeCallback callback);

    /**
     * 本地检测（算法执行）
     *
     * @param bitmap
     * @param algorithm
     * @param callback
     */
    void inspect(Bitmap bitmap, Rect region, @NonNull List<LocalAlgorithm> algorithm, List<AlgorithmConfig> config, MultiInspectCallback callback);

    /**
     * ProcessorImpl passes this RawImage through unchanged, while the Bitmap variant first copies
     * the pixels into a new RGB RawImage.
     */
    void inspect(RawImage image, Rect region, @NonNull List<LocalAlgorithm> algorithm, List<AlgorithmConfig> config, MultiInspectCallback callback);

    /**
     * 释放native资源
     */
    void release();

    /**
     * 类型切换
     *
     * @param type
     */
    void switchType(int type);
}
