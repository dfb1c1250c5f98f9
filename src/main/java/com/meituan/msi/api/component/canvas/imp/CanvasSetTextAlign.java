/*
 * Handles "setTextAlign": params[0] selects left, right or center, and the matching Paint.Align is
 * set on both paints so filled and stroked text line up. Empty params return false.
 */
package com.meituan.msi.api.component.canvas.imp;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.google.gson.JsonArray;
import com.meituan.msi.api.component.canvas.MsiCanvasWrapper;

/**
 * 文本对齐方式
 */

public class CanvasSetTextAlign implements ICanvasDraw {

    @Override
    public final boolean onCanvasDraw(MsiCanvasWrapper canvas, Canvas pCanvas, JsonArray params) {
        if (params.size() <= 0) {
            return false;
        }
        String res = params.get(0).getAsString();

        // Values are matched ignoring case. Any other value leaves the alignment unchanged and
        // still returns true. LEFT starts text at the drawText x, CENTER centres it there, and
        // RIGHT ends it there.
        if ("left".equalsIgnoreCase(res)) {
            canvas.strokePaint.setTextAlign(Paint.Align.LEFT);
            canvas.fillPaint.setTextAlign(Paint.Align.LEFT);
        } else if ("right".equalsIgnoreCase(res)) {
            canvas.strokePaint.setTextAlign(Paint.Align.RIGHT);
            canvas.fillPaint.setTextAlign(Paint.Align.RIGHT);
        } else if ("center".equalsIgnoreCase(res)) {
            canvas.strokePaint.setTextAlign(Paint.Align.CENTER);
            canvas.fillPaint.setTextAlign(Paint.Align.CENTER);
        }
        return true;
    }

    @Override
    public final String getMethod() {
        return "setTextAlign";
    }
}
