/*
 * Handles "setFontSize": params[0], read through DisplayUtil.getInt, becomes the text size of both
 * paints. Empty params return false.
 */
package com.meituan.msi.api.component.canvas.imp;

import android.graphics.Canvas;

import com.google.gson.JsonArray;
import com.meituan.msi.api.component.canvas.MsiCanvasWrapper;
import com.meituan.msi.util.DisplayUtil;

/**
 * 设置字体大小
 */

public class CanvasSetFontSize implements ICanvasDraw {

    @Override
    public final boolean onCanvasDraw(MsiCanvasWrapper canvas, Canvas pCanvas, JsonArray params) {
        if (params.size() <= 0) {
            return false;
        }
        // The size is held as an int, so any fraction is lost before setTextSize;
        // DisplayUtil.getInt decides how the number is produced.
        int size = DisplayUtil.getInt(params, 0);
        canvas.fillPaint.setTextSize(size);
        canvas.strokePaint.setTextSize(size);
        return true;
    }

    @Override
    public final String getMethod() {
        return "setFontSize";
    }
}
