/*
 * Handles "setFontStyle": it maps a style string onto Typeface style constants and applies the
 * same style to both the stroke and fill paints. Empty params, or a style it does not recognise,
 * return false.
 */
package com.meituan.msi.api.component.canvas.imp;

import android.graphics.Canvas;
import android.graphics.Typeface;

import com.google.gson.JsonArray;
import com.meituan.msi.api.component.canvas.MsiCanvasWrapper;

/**
 * 设置字体风格
 */

public class CanvasSetFontStyle implements ICanvasDraw {

    @Override
    public final boolean onCanvasDraw(MsiCanvasWrapper canvas, Canvas pCanvas, JsonArray params) {
        if (params.size() == 0) {
            return false;
        }

        //oblique按斜体处理
        String style = params.get(0).getAsString();

        // Only italic, oblique and normal are accepted. Any other string, such as "bold", returns
        // false through the default case, and neither paint is changed.
        switch (style) {
            case "italic":
            case "oblique":
                //斜体
                canvas.strokePaint.setFontStyle(Typeface.ITALIC);
                canvas.fillPaint.setFontStyle(Typeface.ITALIC);
                break;
            case "normal":
                canvas.strokePaint.setFontStyle(Typeface.NORMAL);
                canvas.fillPaint.setFontStyle(Typeface.NORMAL);
                break;
            default:
                return false;
        }
        return true;
    }


    @Override
    public final String getMethod() {
        return "setFontStyle";
    }
}
