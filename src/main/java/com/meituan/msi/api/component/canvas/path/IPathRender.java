/*
 * Contract for one path command that appends its segment to a Path shared across commands.
 */
package com.meituan.msi.api.component.canvas.path;

import android.graphics.Path;

// Path路径绘制API
public interface IPathRender {
    boolean onPathRend(Path path, double[] array);

    // 对应的MSI API方法名
    String getMethod();
}
