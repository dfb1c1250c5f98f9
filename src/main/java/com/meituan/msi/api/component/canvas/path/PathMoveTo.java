/*
 * Starts a new contour at (x, y) for moveTo without drawing anything, so the next line or curve
 * command begins there; fewer than two values is rejected.
 */
package com.meituan.msi.api.component.canvas.path;

import android.graphics.Path;

import com.meituan.msi.util.DisplayUtil;

//设置绘画Path路径 定义起始点方法
public class PathMoveTo implements IPathRender {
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
        // Later commands continue from this point until another moveTo or a closePath.
        path.moveTo(x, y);
        return true;
    }

    @Override
    public final String getMethod() {
        return "moveTo";
    }
}
