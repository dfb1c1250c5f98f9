/*
 * Handles "setFontWeight": it turns synthetic bold on or off on both paints according to
 * params[0]. Empty params return false.
 */
package com.meituan.msi.api.component.canvas.imp;

import android.graphics.Canvas;

import com.google.gson.JsonArray;
import com.meituan.msi.api.component.canvas.MsiCanvasWrapper;

/**
 * 设置字体粗度
 */

public class CanvasSetFontWeight implements ICanvasDraw {

    @Override
    public final boolean onCanvasDraw(MsiCanvasWrapper canvas, Canvas pCanvas, JsonArray params) {
        if (params.size() == 0) {
            return false;
        }

        String value = params.get(0).getAsString();
        // Only "normal" and "bold" are recognised. Numeric or other weights match no case, leave
        // both paints unchanged, and still return true. Bold comes from setFakeBoldText rather
        // than a bold typeface.
        switch (value) {
            case "normal":
                canvas.strokePaint.setFakeBoldText(false);
                canvas.fillPaint.setFakeBoldText(false);
                break;
            case "bold":
                canvas.strokePaint.setFakeBoldText(true);
                canvas.fillPaint.setFakeBoldText(true);
                break;
        }
        return true;
    }

    @Override
    public final String getMethod() {
        return "setFontWeight";
    }

}
