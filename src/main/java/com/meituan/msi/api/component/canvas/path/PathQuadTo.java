/*
 * Appends a quadratic Bézier curve for quadraticCurveTo from the current point, using one control
 * point and then an end point, four values in that order.
 */
package com.meituan.msi.api.component.canvas.path;

import android.graphics.Path;

import com.meituan.msi.util.DisplayUtil;

// Path 路径1-定义Path路径的二次（二阶）贝塞尔曲线
public class PathQuadTo implements IPathRender {
    @Override
    public final boolean onPathRend(Path path, double[] values) {
        if (path == null) {
            return false;
        }
        // Fewer than four values leaves the path unchanged and reports failure.
        if (values == null || values.length < 4) {
            return false;
        }
        float x1 = DisplayUtil.getFloat(values, 0);
        float y1 = DisplayUtil.getFloat(values, 1);
        float x2 = DisplayUtil.getFloat(values, 2);
        float y2 = DisplayUtil.getFloat(values, 3);
        // The control point pulls the curve toward itself without being passed through.
        path.quadTo(x1, y1, x2, y2);
        return true;
    }

    @Override
    public final String getMethod() {
        return "quadraticCurveTo";
    }
}
