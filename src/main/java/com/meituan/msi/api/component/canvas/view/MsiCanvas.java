/*
 * A Canvas that keeps the bitmap it draws into and owns it, recycling the previous bitmap whenever
 * a different one or null is set. It can also rebuild that bitmap so only the pixels selected by a
 * rectangular clip remain.
 */
package com.meituan.msi.api.component.canvas.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;

public final class MsiCanvas extends Canvas {
    public Bitmap bitmap;

    public MsiCanvas() {
    }

    public MsiCanvas(Bitmap newBitmap) {
        super(newBitmap);
        this.bitmap = newBitmap;
    }

    @Override
    public final void setBitmap(Bitmap newBitmap) {
        // Setting the bitmap that is already held does nothing, so it is not recycled while in
        // use; null always passes, which detaches and recycles the current bitmap.
        if (newBitmap == null || !newBitmap.equals(this.bitmap)) {
            super.setBitmap(newBitmap);
            Bitmap oldBitmap = this.bitmap;
            if (oldBitmap != null && !oldBitmap.isRecycled()) {
                this.bitmap.recycle();
            }
            this.bitmap = newBitmap;
        }
    }

    public final void clipBitmapToRect(float left, float top, float right, float bottom) {
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            RectF clipRect = new RectF(left, top, right, bottom);
            RectF fullRect = new RectF(0.0f, 0.0f, (float) this.bitmap.getWidth(), (float) this.bitmap.getHeight());
            Region.Op op = Region.Op.XOR;
            Bitmap clippedBitmap = Bitmap.createBitmap(this.bitmap.getWidth(), this.bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(clippedBitmap);
            canvas.clipRect(clipRect);
            // Region ops other than intersect/difference are not allowed from API 28 on
            if (Build.VERSION.SDK_INT >= 28) {
                // Intersecting with the full bounds leaves the clip as the given rectangle, so
                // only pixels inside it are copied.
                canvas.clipRect(fullRect);
            } else {
                // When the rectangle lies inside the bitmap, XOR with the full bounds turns the
                // clip into the area outside the rectangle, so those pixels are copied instead.
                canvas.clipRect(fullRect, op);
            }
            canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, null);
            if (!clippedBitmap.isRecycled()) {
                // Clears the held bitmap to transparent, then draws the clipped copy back through
                // this canvas.
                this.bitmap.eraseColor(0);
                drawBitmap(clippedBitmap, 0.0f, 0.0f, null);
                clippedBitmap.recycle();
            }
        }
    }
}
