/*
 * Fills its bounds with a rounded rectangle in the single color given to the constructor. The
 * corner radius starts as 3 dp and is converted to pixels once, in the constructor, using the
 * context's display metrics. Both setBounds overloads copy the bounds into rect, which draw reads.
 */
package com.meituan.android.yoda.widget.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class RoundRectangleDrawable extends Drawable {
    public Paint paint;
    /**
     * Holds 3 in dp only until the constructor overwrites it with the pixel value.
     */
    public int radius = 3;
    public RectF rect = new RectF();

    public RoundRectangleDrawable(Context context, int i) {
        this.paint = new Paint();
        this.paint.setColor(i);
        this.paint.setAntiAlias(true);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP; the cast truncates, so at density 2.75 the 8.25
        // px result becomes 8.
        this.radius = (int) TypedValue.applyDimension(1, this.radius, context.getResources().getDisplayMetrics());
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(@IntRange(from = 0, to = 255) int i) {
        this.paint.setAlpha(i);
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(@Nullable ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, because the rounded corners leave transparent pixels.
        return -3;
    }

    @Override // android.graphics.drawable.Drawable
    public final int getIntrinsicHeight() {
        // Intrinsic size defers to the Drawable defaults, so the drawable takes whatever size its
        // bounds give it.
        return super.getIntrinsicHeight();
    }

    @Override // android.graphics.drawable.Drawable
    public final int getIntrinsicWidth() {
        return super.getIntrinsicWidth();
    }

    @Override // android.graphics.drawable.Drawable
    public final void setBounds(@NonNull Rect rect) {
        super.setBounds(rect);
        this.rect.set(rect.left, rect.top, rect.right, rect.bottom);
    }

    @Override // android.graphics.drawable.Drawable
    public final void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        this.rect.set(left, top, right, bottom);
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(@NonNull Canvas canvas) {
        // The same radius is used for x and y, so every corner is a circular arc.
        canvas.drawRoundRect(this.rect, this.radius, this.radius, this.paint);
    }
}
