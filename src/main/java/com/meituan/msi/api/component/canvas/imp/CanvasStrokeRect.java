/*
 * Strokes an axis-aligned rectangle given as x, y, width and height, each read through
 * DisplayUtil, using the wrapper's stroke paint.
 */
package com.meituan.msi.api.component.canvas.imp;

import android.graphics.Canvas;

import com.google.gson.JsonArray;
import com.meituan.msi.api.component.canvas.MsiCanvasWrapper;
import com.meituan.msi.util.DisplayUtil;

/**
 * Android 自定义描边矩形
 */
public class CanvasStrokeRect implements ICanvasDraw {
    @Override
    public final boolean onCanvasDraw(MsiCanvasWrapper canvasView, Canvas canvas, JsonArray params) {
        // Fewer than four values cannot describe a rectangle, so failure is reported and nothing
        // is drawn.
        if (params.size() < 4) {
            return false;
        }
        float x = DisplayUtil.getFloat(params, 0);
        float y = DisplayUtil.getFloat(params, 1);
        float w = DisplayUtil.getFloat(params, 2);
        float h = DisplayUtil.getFloat(params, 3);
        // Width and height become the right and bottom edges, so x 10 with w 20 gives left 10 and
        // right 30.
        canvas.drawRect(x, y, x + w, y + h, canvasView.strokePaint);
        return true;

    }

    @Override
    public final String getMethod() {
        return "strokeRect";
    }
}
