/*
 * Drawable used as the callout bubble background. It paints a filled rounded rectangle inset by 3
 * dp on each side, plus a small downward-pointing triangle centred on the bottom edge, both with
 * the public myPaint. setBounds recomputes the rectangle and the triangle path, and draw uses
 * them, so bounds must be set before drawing. Callers set borderRadius and the myPaint color
 * directly.
 */
package com.meituan.msi.lib.map.view.model;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.meituan.msi.util.DisplayUtil;

public final class MsiCalloutImage extends Drawable {
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the rounded edges.
     */
    public final Paint myPaint = new Paint(1);
    public float borderRadius = 0.0F;
    private final RectF myRect = new RectF();
    private final float defaultWidth = DisplayUtil.dpToPx(3.0F);
    private final Path myPath = new Path();

    public MsiCalloutImage() {
    }

    @Override
    public final void draw(Canvas canvas) {
        float width = this.myRect.width();
        float height = this.myRect.height();
        // The radius is capped at half the shorter side of the full bounds, e.g. 100x40 bounds
        // with borderRadius 50 give 20.
        float radius = Math.min(this.borderRadius, 0.5F * Math.min(width, height));
        // The inset by defaultWidth leaves a strip at the bottom for the triangle drawn next.
        canvas.drawRoundRect(new RectF(this.myRect.left + this.defaultWidth, this.myRect.top + this.defaultWidth, this.myRect.right - this.defaultWidth, this.myRect.bottom - this.defaultWidth), radius, radius, this.myPaint);
        canvas.drawPath(this.myPath, this.myPaint);
    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, since the corners and the area around the triangle stay
        // unpainted.
        return -3;
    }

    @Override
    public final void setAlpha(int alpha) {
        this.myPaint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        this.myPaint.setColorFilter(cf);
    }

    @Override
    public final void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        this.myRect.set((float)left, (float)top, (float)right, (float)bottom);
        // The triangle's tip sits at the middle of the bottom edge and its base lies defaultWidth
        // above it, filling the gap below the inset rectangle. For example, with left 0, right
        // 100, bottom 50 and defaultWidth 9 px, the tip is at (50,50) and the base runs from
        // (41,41) to (59,41).
        float cWidth = (float)(left + right) / 2.0F;
        this.myPath.reset();
        this.myPath.moveTo(cWidth, (float)bottom);
        this.myPath.lineTo(cWidth - this.defaultWidth, (float)bottom - this.defaultWidth);
        this.myPath.lineTo(cWidth + this.defaultWidth, (float)bottom - this.defaultWidth);
        this.myPath.close();
    }
}
