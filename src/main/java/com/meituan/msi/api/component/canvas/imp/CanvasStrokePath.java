/*
 * Strokes a path built from a list of path commands. The JSON parameters are turned into render
 * parameters, CanvasPath replays them in order into one Android Path, and that Path is drawn with
 * the wrapper's stroke paint.
 */
package com.meituan.msi.api.component.canvas.imp;

import android.graphics.Canvas;
import android.graphics.Path;

import com.google.gson.JsonArray;
import com.meituan.msi.api.component.canvas.CanvasDrawSet;
import com.meituan.msi.api.component.canvas.MsiCanvasWrapper;
import com.meituan.msi.api.component.canvas.bean.RendParam;
import com.meituan.msi.api.component.canvas.path.CanvasPath;

import java.util.List;

/**
 * Android 自定义描边操作
 */
public class CanvasStrokePath implements ICanvasDraw {
    @Override
    public final boolean onCanvasDraw(MsiCanvasWrapper canvasView, Canvas canvas, JsonArray params) {
        List<RendParam> rendParams = CanvasDrawSet.toRendParams(params);
        Path path = CanvasPath.instance.toPath(rendParams);
        // Always reports success, even when no command matched a renderer and the path is empty,
        // in which case nothing visible is drawn.
        canvas.drawPath(path, canvasView.strokePaint);
        return true;
    }

    @Override
    public final String getMethod() {
        return "strokePath";
    }
}
