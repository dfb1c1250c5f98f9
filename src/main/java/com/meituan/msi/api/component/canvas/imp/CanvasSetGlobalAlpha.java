/*
 * Handles "setGlobalAlpha": params[0] is an integer on a 0–255 scale. It is divided by 255 to give
 * each paint's alphaFactor, and the paint's own stored colour is then set again.
 */
package com.meituan.msi.api.component.canvas.imp;

import android.graphics.Canvas;

import com.google.gson.JsonArray;
import com.meituan.msi.api.component.canvas.MsiCanvasWrapper;

/**
 * 设置全局透明度
 */

public class CanvasSetGlobalAlpha implements ICanvasDraw {

    @Override
    public final boolean onCanvasDraw(MsiCanvasWrapper canvas, Canvas pCanvas, JsonArray params) {
        int alpha = params.get(0).getAsInt();
        //不在canvas上设置, 使用color的alpha
        canvas.fillPaint.alphaFactor = alpha / 255F;
        // The stored colour is passed back to setColor so that the new alphaFactor takes effect at
        // once; for example, alpha 128 gives a factor of about 0.502.
        canvas.fillPaint.setColor(canvas.fillPaint.color);
        canvas.strokePaint.alphaFactor=alpha / 255F;
        canvas.strokePaint.setColor(canvas.strokePaint.color);
        return true;
    }

    @Override
    public final String getMethod() {
        return "setGlobalAlpha";
    }
}
