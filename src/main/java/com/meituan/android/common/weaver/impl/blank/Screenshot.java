/*
 * Contract for taking a scaled screenshot of a view: screenShot reports its result asynchronously
 * through ScreenshotDoneListener, and destroy releases whatever an implementation holds.
 */
package com.meituan.android.common.weaver.impl.blank;

import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Takes a scaled-down screenshot of a view.
 */
public interface Screenshot {
    interface ScreenshotDoneListener {
        @AnyThread
        void onScreenshotDone(int code, @Nullable Bitmap bitmap);
    }

    void destroy();

    void screenShot(@NonNull Window window, @NonNull View content, @NonNull ScreenshotDoneListener listener);

    /**
     * A bitmap captured separately and drawn onto the main screenshot at offsetX and offsetY,
     * measured in the main bitmap's pixels.
     */
    class SubBitmap {
        public int offsetX, offsetY;
        public @NonNull Bitmap bitmap;

        public SubBitmap(int offsetX, int offsetY, @NonNull Bitmap bitmap) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.bitmap = bitmap;
        }
    }
}
