/*
 * Shifts the canvas origin by the first two parameters, so every later draw on the same canvas is
 * offset by (x, y); fewer than two values reports failure and leaves the canvas unmoved.
 */
package com.meituan.msi.api.component.canvas.imp;

import android.graphics.Canvas;

import com.google.gson.JsonArray;
import com.meituan.msi.api.component.canvas.MsiCanvasWrapper;
import com.meituan.msi.util.DisplayUtil;

/**
 * Android 自定义移动画布
 */
public class CanvasTranslate implements ICanvasDraw {
    @Override
    public final boolean onCanvasDraw(MsiCanvasWrapper canvasView, Canvas canvas, JsonArray params) {
        if (params.size() < 2) {
            return false;
        }
        float x = DisplayUtil.getFloat(params, 0);
        float y = DisplayUtil.getFloat(params, 1);
        canvas.translate(x, y);
        return true;
    }

    @Override
    public final String getMethod() {
        return "translate";
    }
}
