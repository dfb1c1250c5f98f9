/*
 * Closes the current contour for closePath, joining its last point back to its first; it needs no
 * values and ignores any that are given.
 */
package com.meituan.msi.api.component.canvas.path;

import android.graphics.Path;

public class PathClose implements IPathRender {
    @Override
    public final boolean onPathRend(Path path, double[] values) {
        if (path == null) {
            return false;
        }
        path.close();
        return true;
    }

    @Override
    public final String getMethod() {
        return "closePath";
    }
}
