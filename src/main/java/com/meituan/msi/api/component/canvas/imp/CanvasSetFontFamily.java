/*
 * Handles "setFontFamily": the string in params[0] becomes the font family of both the stroke and
 * fill paints, so filled and stroked text use the same face. Empty params return false and leave
 * both paints unchanged.
 */
package com.meituan.msi.api.component.canvas.imp;

import android.graphics.Canvas;

import com.google.gson.JsonArray;
import com.meituan.msi.api.component.canvas.MsiCanvasWrapper;

/**
 * 设置字体
 */

public class CanvasSetFontFamily implements ICanvasDraw {

    @Override
    public final boolean onCanvasDraw(MsiCanvasWrapper canvas, Canvas pCanvas, JsonArray params) {
        if (params.size() == 0) {
            return false;
        }
        String fontFamily = params.get(0).getAsString();
        canvas.strokePaint.setFontFamily(fontFamily);
        canvas.fillPaint.setFontFamily(fontFamily);
        return true;
    }

    @Override
    public final String getMethod() {
        return "setFontFamily";
    }
}
