/*
 * Handles "setShadow": params are the x offset, y offset, blur radius and an [r,g,b,a] colour, and
 * together they form one shadow layer set on both paints. Fewer than four params return false.
 */
package com.meituan.msi.api.component.canvas.imp;

import android.graphics.Canvas;

import com.google.gson.JsonArray;
import com.meituan.msi.api.component.canvas.MsiCanvasWrapper;
import com.meituan.msi.util.DisplayUtil;

/**
 * 设置阴影
 */

public class CanvasSetShadow implements ICanvasDraw {

    @Override
    public final boolean onCanvasDraw(MsiCanvasWrapper canvas, Canvas pCanvas, JsonArray params) {
        if (params.size() < 4) {
            return false;
        }
        float x = DisplayUtil.getFloat(params, 0);
        float y = DisplayUtil.getFloat(params, 1);
        float blur = DisplayUtil.getFloat(params, 2);

        JsonArray colors = params.get(3).getAsJsonArray();
        // The colour must have all four channels; otherwise it returns false before either paint
        // changes.
        if (colors == null || colors.size() < 4) {
            return false;
        }
        int color = DisplayUtil.getColor(colors);
        // setShadowLayer takes the blur first and then the offsets. The same values go on both
        // paints, so filled and stroked shapes cast matching shadows.
        canvas.fillPaint.setShadowLayer(blur, x, y, color);
        canvas.strokePaint.setShadowLayer(blur,x,y,color);
        return true;
    }

    @Override
    public final String getMethod() {
        return "setShadow";
    }
}
