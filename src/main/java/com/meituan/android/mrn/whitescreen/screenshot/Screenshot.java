/*
 * Defines a screenshot sampler that captures a window's view and reports the bitmap through a
 * listener instead of a return value, plus a destroy hook.
 */
package com.meituan.android.mrn.whitescreen.screenshot;

import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 截图采样
 */
public interface Screenshot {
    void screenShot(@NonNull final Window window, @NonNull final View surfaceView, @NonNull final
    ScreenshotDoneListener callback);

    /**
     * MSCScreenshot holds nothing to release, so its destroy is empty.
     */
    void destroy();

    interface ScreenshotDoneListener {
        /**
         * 当截取屏幕完成后，会回调该方法.
         *
         * @param errorCode 错误码，0表示正常
         * @param bitmap    截图
         */
        @AnyThread
        void onScreenshotDone(int errorCode, @Nullable Bitmap bitmap);
    }

    class SubBitmap {
    }
}
