/*
 * Handles the arcTo command with the same inputs and sweep rules as the arc renderer: centre,
 * radius, start and end angles in radians, and an optional sixth value above 1 meaning
 * anticlockwise.
 */
package com.meituan.msi.api.component.canvas.path;

import android.graphics.Path;
import android.graphics.RectF;

import com.meituan.msi.util.DisplayUtil;

public class PathArcTo implements IPathRender {
    @Override
    public final boolean onPathRend(Path path, double[] values) {
        if (path == null) {
            return false;
        }

        if (values == null || values.length < 5) {
            return false;
        }

        float centerX = DisplayUtil.getFloat( values, 0);
        float centerY = DisplayUtil.getFloat( values, 1);
        float radius = DisplayUtil.getFloat( values, 2);

        float left = centerX - radius;
        float top = centerY - radius;
        float right = centerX + radius;
        float bottom = centerY + radius;

        // The path methods expect degrees, so the radian inputs are converted here; π/2 becomes
        // 90.
        float startAngle = (float) Math.toDegrees(values[3]);
        float endAngle = (float) Math.toDegrees(values[4]);

        float angleSweep;
        final double arcCircumferenceInDp = radius * 2 * Math.PI;
        // One unit of arc length expressed as an angle; radius 20 gives about 2.9 degrees, the
        // tolerance used later for a whole turn.
        final float epsilon = (float) (360 / arcCircumferenceInDp);

        // A sixth value above 1, for example a boolean true mapped to 2 by CanvasPath, selects a
        // negative sweep. A start 360 or more past the end is capped at -360. Otherwise start 180
        // and end 90 give -90, and start 90 and end 180 give -270.
        if (values.length > 5 && values[5] > 1) {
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
        // Sweeps clearly short of a whole turn need only arcTo, which joins the previous point to
        // the arc with a line. Near a whole turn, arcTo's mod-360 handling would drop the circle,
        // so addArc adds it again as a separate contour.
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
        return "arcTo";
    }
}
