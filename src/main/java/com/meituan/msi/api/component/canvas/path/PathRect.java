/*
 * Adds a closed rectangle contour for rect from x, y, width and height, wound clockwise and not
 * joined to the previous point; fewer than four values is rejected.
 */
package com.meituan.msi.api.component.canvas.path;

import android.graphics.Path;

import com.meituan.msi.util.DisplayUtil;

// 根据x坐标、y坐标、宽、高 创建矩形路径 CW-创建Path路径的矩形路径。绘制顺时针
public class PathRect implements IPathRender {
    @Override
    public final boolean onPathRend(Path path, double[] values) {
        if (path == null) {
            return false;
        }

        if (values == null || values.length < 4) {
            return false;
        }

        float x = DisplayUtil.getFloat( values, 0);
        float y = DisplayUtil.getFloat( values, 1);
        float width = DisplayUtil.getFloat( values, 2);
        float height = DisplayUtil.getFloat( values, 3);
        // Width and height become the right and bottom edges: x 5 with width 10 gives left 5 and
        // right 15.
        path.addRect(x, y, x + width, y + height, Path.Direction.CW);
        return true;
    }
    @Override
    public final String getMethod() {
        return "rect";
    }
}
