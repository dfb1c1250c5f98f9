/*
 * Captures a view into a bitmap shrunk by scale and hands it to the callback before returning. It
 * either reads the view's drawing cache or draws the view into a fresh RGB_565 bitmap. Both paths
 * release the full-size intermediate in a finally block. An OutOfMemoryError leaves the result
 * null, yet error code 0 is still reported.
 */
package com.meituan.android.mrn.whitescreen.screenshot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

public class MSCScreenshot implements Screenshot {
    public final boolean useDrawingCache;
    /**
     * Divisor for both dimensions, so scale 2 turns a 1080x1920 capture into 540x960.
     */
    public float scale;

    public MSCScreenshot(boolean useDrawingCache, float scale) {
        this.useDrawingCache = useDrawingCache;
        this.scale = scale;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void screenShot(@NonNull final Window window, @NonNull final View surfaceView,
            @NonNull final ScreenshotDoneListener callback) {

        Bitmap bitmap = null;
        if (useDrawingCache) {
            float scale = this.scale;
            if (surfaceView != null) {
                Bitmap drawingCacheBitmap = null;
                // The cache is only built while it is enabled, so it is switched on before
                // getDrawingCache and switched off again in the finally block.
                surfaceView.setDrawingCacheEnabled(true);
                try {
                    drawingCacheBitmap = surfaceView.getDrawingCache();
                    if (drawingCacheBitmap != null) {
                        bitmap = Bitmap.createScaledBitmap(drawingCacheBitmap,
                                (int) (drawingCacheBitmap.getWidth() / scale),
                                (int) (drawingCacheBitmap.getHeight() / scale),
                                false);
                    }
                } catch (OutOfMemoryError e) {
                } finally {
                    surfaceView.setDrawingCacheEnabled(false);
                    surfaceView.destroyDrawingCache();
                }
            }
        } else {
            float scale = this.scale;
            if (surfaceView != null) {
                Bitmap b = null;
                try {
                    // RGB_565 uses two bytes per pixel and drops alpha.
                    b = Bitmap.createBitmap(surfaceView.getWidth(), surfaceView.getHeight(), Bitmap.Config.RGB_565);
                    surfaceView.draw(new Canvas(b));
                    if (b != null) {
                        bitmap = Bitmap.createScaledBitmap(b, (int) (b.getWidth() / scale), (int) (b.getHeight() / scale), false);
                    }
                } catch (OutOfMemoryError e) {
                } finally {
                    if (b != null) {
                        // Only the unscaled copy is recycled, since the scaled result goes to the
                        // callback.
                        b.recycle();
                    }
                }
            }
        }
        callback.onScreenshotDone(0, bitmap);
    }
}
