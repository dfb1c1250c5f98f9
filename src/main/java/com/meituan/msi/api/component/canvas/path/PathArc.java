/*
 * Appends a circular arc for the arc command. The values are centre x, centre y, radius, and start
 * and end angles in radians, plus an optional sixth value above 1 for anticlockwise. A sweep is
 * derived for the chosen direction and then added to the path.
 */
package com.meituan.msi.api.component.canvas.path;

import android.graphics.Path;
import android.graphics.RectF;

import com.meituan.msi.util.DisplayUtil;

// Path 画弧API
public class PathArc implements IPathRender {
    @Override
    public final boolean onPathRend(Path path, double[] values) {
        if (path == null) {
            return false;
        }

        if (values == null || values.length < 5) {
            return false;
        }

        float centerX = DisplayUtil.getFloat(values, 0);
        float centerY = DisplayUtil.getFloat(values, 1);
        float radius = DisplayUtil.getFloat(values, 2);

        float left = centerX - radius;
        float top = centerY - radius;
        float right = centerX + radius;
        float bottom = centerY + radius;

        // Converted to degrees because the Path arc methods take degrees.
        float startAngle = (float) Math.toDegrees(values[3]);
        float endAngle = (float) Math.toDegrees(values[4]);

        float angleSweep;
        final double arcCircumferenceInDp = radius * 2 * Math.PI;
        // epsilon is the angle in degrees covered by one unit of arc length: radius 10 gives a
        // circumference of about 62.8 and an epsilon of about 5.7 degrees.
        final float epsilon = (float) (360 / arcCircumferenceInDp);

        // Anticlockwise: a span of a full turn or more becomes exactly -360. Otherwise both angles
        // are normalised to [0, 360) and the sweep runs the negative way round: start 90 and end 0
        // give -90, start 0 and end 90 give -270, and equal angles give -360.
        if (values.length >= 6 && values[5] > 1) {
            //反向
            if (startAngle - endAngle >= 360) {
                angleSweep = -360;
            } else {
                float start = startAngle % 360;
                float end = endAngle % 360;
                if (start < 0) {
                    start = start + 360;
                }
                if (end < 0) {
                    end = end + 360;
                }
                //负数表示逆时针
                if (end >= start) {
                    angleSweep = end - start - 360;
                } else {
                    angleSweep = end - start;
                }
            }
        } else {
            //正向
            if (endAngle - startAngle >= 360) {
                // Clockwise: a span of a full turn or more becomes exactly 360. Otherwise the
                // sweep is positive: start 270 and end 90 give 90 + 360 - 270 = 180, and equal
                // angles give 0.
                angleSweep = 360;
            } else {
                float start = startAngle % 360;
                float end = endAngle % 360;
                if (start < 0) {
                    start = start + 360;
                }
                if (end < 0) {
                    end = end + 360;
                }
                //正数表示顺时针
                if (end >= start) {
                    angleSweep = end - start;
                } else {
                    angleSweep = end + 360 - start;
                }
            }
        }

        // 扫过角度接近整圈时，arcTo 之后再用 addArc 补画
        float sweepRemainder = angleSweep % 360;
        // Path.arcTo treats the sweep mod 360, so a sweep within epsilon of a whole turn would add
        // almost nothing. In that case addArc adds the full circle as its own contour, while arcTo
        // still joins the current point to the arc start.
        if (sweepRemainder > epsilon || sweepRemainder < -epsilon) {
            path.arcTo(new RectF(left, top, right, bottom), startAngle, angleSweep, false);
        } else {
            path.arcTo(new RectF(left, top, right, bottom), startAngle, angleSweep, false);
            path.addArc(new RectF(left, top, right, bottom), startAngle, angleSweep);
        }

        return true;
    }

    @Override
    public final String getMethod() {
        return "arc";
    }
}
