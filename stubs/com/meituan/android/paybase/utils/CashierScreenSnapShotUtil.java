// Stands in for the pay base's payment-result screenshot helper (paybase.utils.CashierScreenSnapShotUtil):
// draws the activity's window into a bitmap, keeps it as a PNG in the cache dir, then calls back.
package com.meituan.android.paybase.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * All three entry points go through captureAndWrite, and each capture overwrites one fixed cache
 * file. A given callback gets false for a missing or finishing activity, an unmeasured window, or
 * any exception.
 */
public final class CashierScreenSnapShotUtil {
    public interface CaptureWriteInterface {
        void onCaptureWriteResult(boolean success);
    }

    private CashierScreenSnapShotUtil() {
    }

    public static void captureScreen(Activity activity, CaptureWriteInterface callback) {
        captureAndWrite(activity, callback);
    }

    public static void captureScreenShot(Activity activity, CaptureWriteInterface callback) {
        captureAndWrite(activity, callback);
    }

    public static void captureAndWrite(Activity activity, CaptureWriteInterface callback) {
        boolean success = false;
        try {
            if (activity != null && !activity.isFinishing() && activity.getWindow() != null) {
                View view = activity.getWindow().getDecorView();
                if (view.getWidth() > 0 && view.getHeight() > 0) {
                    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                    view.draw(new Canvas(bitmap));
                    File file = new File(activity.getCacheDir(), "cashier_pay_result.png");
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    bitmap.recycle();
                }
            }
        } catch (Exception e) {
            success = false;
        }
        if (callback != null) {
            callback.onCaptureWriteResult(success);
        }
    }
}
