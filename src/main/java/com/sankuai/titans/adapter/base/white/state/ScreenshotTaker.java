package com.sankuai.titans.adapter.base.white.state;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.view.PixelCopy;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

/**
 * Captures the activity window into a scaled RGB_565 bitmap. On Android O and later it uses
 * PixelCopy and delivers the result on the activity's main looper. Earlier versions draw the decor
 * view onto a scaled canvas and call back synchronously. Failures reach the callback as null.
 */
class ScreenshotTaker {

    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    public ScreenshotTaker() {}

    public static void capture(@NonNull Activity activity, float scaleX, float scaleY, BitmapCallback callback) {
        // On API 26 and above, the window surface is copied with PixelCopy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getFromPixelCopy(activity, scaleX, scaleY, callback);
        } else {
            // The callback runs before capture returns on this path.
            callback.onBitmap(getFromCanvas(activity, scaleX, scaleY));
        }
    }

    /**
     * Returns null when the activity has no window or the window has no decor view.
     */
    private static View getDecorView(Activity activity) {
        Window window = activity.getWindow();
        if (window == null) return null;
        View decorView = window.getDecorView();
        if (decorView == null) return null;
        return decorView;
    }

    public static Bitmap getFromCanvas(@NonNull Activity activity, float scaleX, float scaleY) {
        try {
            View decorView = getDecorView(activity);
            if (decorView == null) return null;
            // The size is the measured size times the scale, truncated. For example, 1080x1920 at
            // 0.5 gives 540x960. A zero size makes createBitmap throw, which is caught and returns
            // null.
            final Bitmap bitmap = Bitmap.createBitmap(
                    (int) (decorView.getMeasuredWidth() * scaleX),
                    (int) (decorView.getMeasuredHeight() * scaleY),
                    Bitmap.Config.RGB_565
            );

            Canvas canvas = new Canvas(bitmap);
            // Scaling the canvas lets the full-size view draw into the smaller bitmap.
            canvas.scale(scaleX, scaleY);
            decorView.draw(canvas);
            return bitmap;
        } catch (Throwable e) {
            return null;
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void getFromPixelCopy(@NonNull final Activity activity, float scaleX, float scaleY, BitmapCallback callback) {
        try {
            View decorView = getDecorView(activity);
            if (decorView == null) {
                callback.onBitmap(null);
                return;
            }

            // The destination size sets the output size, because PixelCopy scales the window
            // content to fit the bitmap.
            final Bitmap bitmap = Bitmap.createBitmap(
                    (int) (decorView.getMeasuredWidth() * scaleX),
                    (int) (decorView.getMeasuredHeight() * scaleY),
                    Bitmap.Config.RGB_565
            );
            PixelCopy.request(activity.getWindow(),
                    bitmap,
                    new PixelCopy.OnPixelCopyFinishedListener() {
                        @Override
                        public void onPixelCopyFinished(int copyResult) {
                            // Any copy result other than SUCCESS reaches the callback as null.
                            if (copyResult == PixelCopy.SUCCESS) {
                                callback.onBitmap(bitmap);
                            } else {
                                callback.onBitmap(null);
                            }
                        }
                    },
                    new Handler(activity.getMainLooper())
            );
        } catch (Throwable e) {
            // Exceptions are reported synchronously as a null bitmap.
            callback.onBitmap(null);
        }
    }
}
