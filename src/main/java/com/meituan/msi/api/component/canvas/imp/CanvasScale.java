/*
 * Handles the "scale" command by scaling the Android canvas, using params[0] as the x factor and
 * params[1] as the y factor; with fewer than two params it returns false and leaves the canvas
 * unchanged.
 */
package com.meituan.msi.api.component.canvas.imp;

import android.graphics.Canvas;

import com.google.gson.JsonArray;
import com.meituan.msi.api.component.canvas.MsiCanvasWrapper;

/**
 * 缩放当前绘图
 */

public class CanvasScale implements ICanvasDraw {

    @Override
    public final boolean onCanvasDraw(MsiCanvasWrapper canvas, Canvas pCanvas, JsonArray params) {
        if (params.size() < 2) {
            return false;
        }
        pCanvas.scale((float) params.get(0).getAsDouble(), (float) params.get(1).getAsDouble());
        return true;
    }

    @Override
    public final String getMethod() {
        return "scale";
    }
}
