/*
 * Draws a bitmap and then fills the canvas with one color on top of it, so a translucent color
 * tints the bitmap and an opaque one covers it.
 */
package com.meituan.msi.api.image.watermark;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class BlurWhiteBackgroundDrawable extends BitmapDrawable {
    public final int backgroundColor;

    public BlurWhiteBackgroundDrawable(Bitmap bitmap, int backgroundColor) {
        super(bitmap);
        this.backgroundColor = backgroundColor;
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        canvas.drawColor(backgroundColor);
    }
}
