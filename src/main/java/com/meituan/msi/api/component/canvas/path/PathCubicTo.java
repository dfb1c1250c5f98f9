/*
 * Appends a cubic Bézier curve for bezierCurveTo from the path's current point, using six values
 * in order: first control point, second control point, then end point.
 */
package com.meituan.msi.api.component.canvas.path;

import android.graphics.Path;

import com.meituan.msi.util.DisplayUtil;

// 路径1-定义Path路径的三次（三阶）贝塞尔曲线
public class PathCubicTo implements IPathRender {
    @Override
    public final boolean onPathRend(Path path, double[] values) {
        if (path == null) {
            return false;
        }
        // Fewer than six values leaves the path unchanged and reports failure.
        if (values == null || values.length < 6) {
            return false;
        }
        float x1 = DisplayUtil.getFloat(values, 0);
        float y1 = DisplayUtil.getFloat(values, 1);
        float x2 = DisplayUtil.getFloat(values, 2);
        float y2 = DisplayUtil.getFloat(values, 3);
        float x3 = DisplayUtil.getFloat(values, 4);
        float y3 = DisplayUtil.getFloat(values, 5);
        // The curve starts from the last point of the path, which is the origin if nothing has
        // been added yet.
        path.cubicTo(x1, y1, x2, y2, x3, y3);
        return true;
    }

    @Override
    public final String getMethod() {
        return "bezierCurveTo";
    }
}
