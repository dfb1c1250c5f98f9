/*
 * Helpers shared by the screenshot implementations: merging separately captured bitmaps into the
 * main one, and a single AutoLooper for a shared loop thread.
 */
package com.meituan.android.common.weaver.impl.blank;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import java.util.List;

public class Screenshots {
    // Merge sub bitmaps
    public static Bitmap mergeSubBitmaps(@NonNull Bitmap bitmap, @NonNull List<Screenshot.SubBitmap> subBitmaps) {
        if (subBitmaps.isEmpty()) {
            return bitmap;
        }

        // Draws into the given bitmap in place and returns it, so it must be mutable; each sub
        // bitmap is recycled after drawing and must not be used again.
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        for (Screenshot.SubBitmap sb : subBitmaps) {
            canvas.drawBitmap(sb.bitmap, sb.offsetX, sb.offsetY, paint);
            sb.bitmap.recycle();
        }
        return bitmap;
    }

    // Apply AutoLooper for shared looper.
    public static final AutoLooper sharedLooper = new AutoLooper();
}
