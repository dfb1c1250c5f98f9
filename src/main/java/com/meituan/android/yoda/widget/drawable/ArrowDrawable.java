/*
 * Draws a left-pointing chevron as a round-capped 2dp stroke, dark gray unless setArrowColor
 * changes it. Any bounds given to setBounds are reduced to the largest square centered inside them
 * and kept in the bounds field, which draw and the intrinsic size methods read. With arrowSize at
 * zero the chevron spans that square; useDefaultSize instead sets a fixed 20dp arrow centered in
 * it.
 */
package com.meituan.android.yoda.widget.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.yoda.util.Utils;

public final class ArrowDrawable extends Drawable {
    /**
     * Zero or less makes the chevron fill the square bounds; a positive value, set by
     * useDefaultSize, gives a fixed size centered on them.
     */
    public float arrowSize;
    public RectF bounds;
    public Paint paint;
    public Path path;

    public ArrowDrawable() {
        this.bounds = new RectF();
        this.path = new Path();
        this.arrowSize = 0.0f;
        this.paint = new Paint();
        this.paint.setColor(Color.parseColor("#333333"));
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(Utils.dp(2.0f));
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(@Nullable ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, since the stroke leaves most of the bounds transparent.
        return -3;
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(@NonNull Canvas canvas) {
        // The path object is reused on every draw, so it must be reset or old segments would pile
        // up.
        this.path.reset();
        // With no arrowSize, the chevron spans the full square height, and its x positions are
        // the left edge plus fractions of the width.
        if (this.arrowSize <= 0.0f) {
            // For a square from 0 to 100, the points are (75,0), (25,50) and (75,100).
            this.path.moveTo(this.bounds.left + (this.bounds.width() * 3.0f) / 4.0f, this.bounds.top);
            this.path.lineTo(this.bounds.left + this.bounds.width() / 4.0f, this.bounds.centerY());
            this.path.lineTo(this.bounds.left + (this.bounds.width() * 3.0f) / 4.0f, this.bounds.bottom);
        } else {
            // For example, arrowSize 40 centered at (50,50) gives (60,30), (40,50) and (60,70), a
            // chevron 20 wide and 40 tall; it is not clipped to the square.
            this.path.moveTo(this.bounds.centerX() + (this.arrowSize / 4.0f), this.bounds.centerY() - (this.arrowSize / 2.0f));
            this.path.lineTo(this.bounds.centerX() - (this.arrowSize / 4.0f), this.bounds.centerY());
            this.path.lineTo(this.bounds.centerX() + (this.arrowSize / 4.0f), this.bounds.centerY() + (this.arrowSize / 2.0f));
        }
        canvas.drawPath(this.path, this.paint);
    }

    @Override // android.graphics.drawable.Drawable
    public final void setBounds(@NonNull Rect rect) {
        super.setBounds(rect);
        // Both setBounds overloads go through updateBounds so the square stays in step with the
        // Drawable's own bounds.
        updateBounds(rect.left, rect.top, rect.right, rect.bottom);
    }

    @Override // android.graphics.drawable.Drawable
    public final void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        updateBounds(left, top, right, bottom);
    }

    /**
     * Keeps the largest centered square; for example, bounds 0,0,100,60 give center (50,30), side
     * 60, and a square from (20,0) to (80,60).
     */
    public final void updateBounds(int left, int top, int right, int bottom) {
        float centerX = (left + right) / 2.0f;
        float centerY = (top + bottom) / 2.0f;
        int side = right - left;
        int height = bottom - top;
        if (side > height) {
            side = height;
        }
        float halfSide = side / 2.0f;
        this.bounds.set(centerX - halfSide, centerY - halfSide, centerX + halfSide, centerY + halfSide);
    }

    @Override // android.graphics.drawable.Drawable
    public final int getIntrinsicHeight() {
        // Before any bounds are set the height is 0 and the Drawable default is returned;
        // afterwards it is the square's side, truncated to an int.
        return this.bounds.height() == 0.0f ? super.getIntrinsicHeight() : (int) this.bounds.height();
    }

    @Override // android.graphics.drawable.Drawable
    public final int getIntrinsicWidth() {
        return this.bounds.width() == 0.0f ? super.getIntrinsicWidth() : (int) this.bounds.width();
    }

    public final ArrowDrawable setArrowColor(int color) {
        this.paint.setColor(color);
        return this;
    }

    public final ArrowDrawable useDefaultSize() {
        // Switches draw to the centered branch with an arrow sized by Utils.dp(20f), independent
        // of the bounds.
        this.arrowSize = Utils.dp(20.0f);
        return this;
    }
}
