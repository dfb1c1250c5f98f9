/*
 * Appends a straight segment for lineTo from the current point to (x, y); fewer than two values
 * leaves the path unchanged and reports failure.
 */
package com.meituan.msi.api.component.canvas.path;

import android.graphics.Path;

import com.meituan.msi.util.DisplayUtil;

// 路径绘制API-定义Path路径的连接线路径
public class PathLineTo implements IPathRender {
    @Override
    public final boolean onPathRend(Path path, double[] values) {
        if (path == null) {
            return false;
        }
        if (values == null || values.length < 2) {
            return false;
        }
        float x = DisplayUtil.getFloat(values, 0);
        float y = DisplayUtil.getFloat(values, 1);
        // Without a prior moveTo, the segment starts at the origin.
        path.lineTo(x, y);
        return true;
    }

    @Override
    public final String getMethod() {
        return "lineTo";
    }
}
