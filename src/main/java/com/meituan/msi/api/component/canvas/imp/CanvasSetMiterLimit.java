/*
 * Handles "setMiterLimit": params[0] is applied as the stroke miter limit on both the fill and
 * stroke paints, so the limit holds whichever paint draws a path. Empty params return false.
 */
package com.meituan.msi.api.component.canvas.imp;

import android.graphics.Canvas;

import com.google.gson.JsonArray;
import com.meituan.msi.api.component.canvas.MsiCanvasWrapper;

/**
 * 设置线条的最大斜接长度
 */

public class CanvasSetMiterLimit implements ICanvasDraw {

    @Override
    public final boolean onCanvasDraw(MsiCanvasWrapper canvas, Canvas pCanvas, JsonArray params) {
        if (params.size() <= 0) {
            return false;
        }
        float res = (float) params.get(0).getAsDouble();
        canvas.fillPaint.setStrokeMiter(res);
        canvas.strokePaint.setStrokeMiter(res);
        return true;
    }


    @Override
    public final String getMethod() {
        return "setMiterLimit";
    }
}
