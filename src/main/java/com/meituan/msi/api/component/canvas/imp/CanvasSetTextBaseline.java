/*
 * Handles "setTextBaseline": params[0] selects top, middle, bottom or normal, and the matching
 * MsiPaint.PaintPadding is stored in the padding field of both the stroke and fill paints. Empty
 * params return false.
 */
package com.meituan.msi.api.component.canvas.imp;

import android.graphics.Canvas;

import com.google.gson.JsonArray;
import com.meituan.msi.api.component.canvas.MsiCanvasWrapper;
import com.meituan.msi.api.component.canvas.view.MsiPaint;

/**
 * 文本基准线
 */

public class CanvasSetTextBaseline implements ICanvasDraw {

    @Override
    public final boolean onCanvasDraw(MsiCanvasWrapper canvas, Canvas pCanvas, JsonArray params) {
        if (params.size() <= 0) {
            return false;
        }
        String baseline = params.get(0).getAsString();
        // Matching ignores case. Any other value leaves both paddings unchanged and still returns
        // true.
        if ("top".equalsIgnoreCase(baseline)) {
            // padding is an MsiPaint field rather than an Android Paint setting, so this only
            // records the choice. How text is shifted is decided where MsiPaint's padding is read.
            canvas.strokePaint.padding = MsiPaint.PaintPadding.TOP;
            canvas.fillPaint.padding = MsiPaint.PaintPadding.TOP;
        } else if ("middle".equalsIgnoreCase(baseline)) {
            canvas.strokePaint.padding = MsiPaint.PaintPadding.MIDDLE;
            canvas.fillPaint.padding = MsiPaint.PaintPadding.MIDDLE;
        } else if ("bottom".equalsIgnoreCase(baseline)) {
            canvas.strokePaint.padding = (MsiPaint.PaintPadding.BOTTOM);
            canvas.fillPaint.padding = MsiPaint.PaintPadding.BOTTOM;
        } else if ("normal".equalsIgnoreCase(baseline)) {
            // NORMAL is stored like the other three, so a later command can switch back from top,
            // middle or bottom.
            canvas.strokePaint.padding = MsiPaint.PaintPadding.NORMAL;
            canvas.fillPaint.padding = MsiPaint.PaintPadding.NORMAL;
        }
        return true;
    }

    @Override
    public final String getMethod() {
        return "setTextBaseline";
    }
}
