/*
 * Extends the mask presenter contract with still-picture capture, flash control, and
 * multi-algorithm quality inspection of a bitmap.
 */
package com.meituan.android.edfu.cardscanner.presenter;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.meituan.android.edfu.cardscanner.detector.CameraDataCallback;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.AlgorithmConfig;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectCallback;

import java.util.List;

public interface ICameraMaskPresenter extends IMaskPresenter {

    /**
     * Receives either the captured bitmap or an error; PhotoMaskPresenter calls one of the two for
     * each captured picture.
     */
    interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);

        void onBitmapError(Throwable throwable);
    }

    void openFlash(int flash);

    void takePicture(BitmapCallback callback);

    /**
     * Like takePicture, but the callback also receives the raw picture bytes along with the
     * bitmap.
     */
    void takePicture2(CameraDataCallback callback);

    /**
     * 质检一个检查图提
     *
     * @param bitmap    用于质检的bitmap
     * @param algorithm 质检算法
     * @param callback  质检返回的回调
     */
    void inspect(Bitmap bitmap, @NonNull List<LocalAlgorithm> algorithm,
                 List<AlgorithmConfig> configs, @NonNull MultiInspectCallback callback);
}
