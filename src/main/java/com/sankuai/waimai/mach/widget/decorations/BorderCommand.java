/*
 * Builds a stroked rounded-rectangle path and a matching paint for a view's border, then replays
 * them on each draw call. The path is inset by half the stroke so the centred stroke stays inside
 * the width×height box. Dotted and dashed styles come from path effects. When the source matches
 * the biz string and the decoration cache flag is on, the constructor records its inputs and
 * rebuilds only when one differs or the dirty flag is set.
 */
package com.sankuai.waimai.mach.widget.decorations;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;
import android.graphics.RectF;

import com.sankuai.waimai.mach.model.value.Border;
import com.sankuai.waimai.machpro.MPHornConfig;

import java.util.Arrays;

public class BorderCommand implements DrawCommand {
    public Paint paint;
    public Path path;

    /**
     * Inputs the current path was built from; the cached branch compares against them to decide
     * whether to rebuild.
     */
    public int width;
    public int height;
    public float borderWidth;
    public String borderStyle;
    public float[] radii;
    /**
     * Starts true, so the first pass through the cached branch always builds; it is cleared after
     * a build.
     */
    public boolean dirty = true;

    public BorderCommand(Border border, int width, int height, float[] radii, String source) {
        boolean isWM = "waimai".equals(source) && MPHornConfig.getInstance().decorationCacheEnabled;
        if(!isWM) {
            path = new Path();
            float borderWidth = border.width;
            // The stroke straddles the path, so insetting by half the border width keeps it inside
            // the view: width 100 with border 4 gives a rect from 2 to 98.
            float half_width = borderWidth * 0.5f;
            RectF bounds_border = new RectF(half_width, half_width, width - half_width,
                    height - half_width);
            path.addRoundRect(bounds_border, radii, Path.Direction.CW);
            paint = this.createBorderPaint(border, path);
        } else {
            if(dirty || width != this.width || height != this.height ||
                    border.width != borderWidth || !border.style.equals(borderStyle) ||
                    !Arrays.equals(radii, this.radii)) {
                this.width = width;
                this.height = height;
                this.borderWidth = border.width;
                this.borderStyle = border.style;
                // The radii are copied into a stored array, which is reused when the lengths
                // match, so later changes to the caller's array do not affect the comparison.
                if(this.radii == null || this.radii.length != radii.length) {
                    this.radii = new float[radii.length];
                }
                System.arraycopy(radii, 0, this.radii, 0, radii.length);
                if(path == null) {
                    path = new Path();
                } else {
                    path.reset();
                }
                float borderWidth = border.width;
                float half_width = borderWidth * 0.5f;
                RectF bounds_border = new RectF(half_width, half_width, width - half_width,
                        height - half_width);
                path.addRoundRect(bounds_border, radii, Path.Direction.CW);
                paint = this.createBorderPaint(border, path);
                dirty = false;
            }
        }
    }

    public final Paint createBorderPaint(Border value, Path path) {
        float borderWidth = value.width;
        float half_width = borderWidth * 0.5f;
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(value.color);
        paint.setStrokeWidth(value.width);
        PathEffect effect, effect1;
        // Any style other than dotted or dashed, including solid, gets a plain stroke.
        switch(value.style) {
            case "dotted":
                //圆点
                Path circle = new Path();
                circle.addCircle(half_width, half_width, half_width, Path.Direction.CW); // 画点
                // Each dot is a circle with radius half the border width, centred at (half, half)
                // and stamped every 1.4× the width: a border of 2 gives dots of radius 1 every 2.8
                // units.
                effect = new PathDashPathEffect(circle, 1.4f * borderWidth, 0, PathDashPathEffect.Style.TRANSLATE);
                paint.setPathEffect(effect);
                // The border path is shifted by minus half the width on both axes to offset the
                // dot's centre; this modifies the path passed in, which is the one later drawn.
                Matrix m = new Matrix();
                m.setTranslate(-half_width, -half_width);
                path.transform(m);
                break;
            case "dashed":
                //破折号
                effect1 = new DashPathEffect(new float[] {1.4f * borderWidth, 0.8f * borderWidth}, 0);
                paint.setPathEffect(effect1);
                break;
        }
        return paint;
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }
}
