/*
 * Draws outlined text with the wrapper's stroke paint. The y coordinate is first shifted to match
 * the paint's vertical alignment, and text wider than a positive maximum width is squeezed
 * horizontally to fit.
 */
package com.meituan.msi.api.component.canvas.imp;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.google.gson.JsonArray;
import com.meituan.msi.api.component.canvas.MsiCanvasWrapper;
import com.meituan.msi.api.component.canvas.view.MsiPaint;
import com.meituan.msi.util.DisplayUtil;

/**
 * Android 自定义文字描边
 */
public class CanvasStrokeText implements ICanvasDraw {
    @Override
    public final boolean onCanvasDraw(MsiCanvasWrapper canvasView, Canvas canvas, JsonArray params) {
        if (params.size() < 3) {
            return false;
        }
        String text = params.get(0).getAsString();
        float x = DisplayUtil.getFloat(params, 1);
        float y = DisplayUtil.getFloat(params, 2);
        float maxWidth = DisplayUtil.getFloat(params, 3);
        // The font metrics give ascent as a negative distance above the baseline and descent as a
        // positive distance below it, hence the Math.abs calls.
        Paint.FontMetrics fontMetrics = canvasView.strokePaint.getFontMetrics();
        //对齐方式
        if (canvasView.strokePaint.padding == MsiPaint.PaintPadding.TOP) {
            // TOP moves the baseline down by the ascent, so the given y becomes the top of the
            // text.
            y = y + Math.abs(fontMetrics.ascent);
        } else if (canvasView.strokePaint.padding == MsiPaint.PaintPadding.MIDDLE) {
            // MIDDLE places y at the vertical centre: with ascent -30 and descent 10, (30 + 10) /
            // 2 - 10 = 10, so the baseline sits 10 below y.
            y = y + Math.abs((-fontMetrics.ascent + fontMetrics.descent) / 2 - fontMetrics.descent);
        } else if (canvasView.strokePaint.padding == MsiPaint.PaintPadding.BOTTOM) {
            // BOTTOM lifts the baseline by the descent so y marks the lowest point of descenders;
            // any other alignment keeps y as the baseline.
            y = y - Math.abs(fontMetrics.descent);
        }
        //文字宽度
        final Paint paint = canvasView.strokePaint;
        float textWidth = paint.measureText(text);
        // Only a positive maxWidth narrower than the text triggers scaling: text 200 wide with
        // maxWidth 100 gets an x scale of 0.5 and an unchanged height.
        if (maxWidth > 0 && maxWidth < textWidth) {
            canvas.save();
            // Translating before scaling makes (x, y) the pivot, so the squeezed text still starts
            // at the requested point; save and restore keep this transform out of later draws.
            canvas.translate(x, y);
            float scale = maxWidth / textWidth;
            canvas.scale(scale, 1);
            canvas.drawText(text, 0, 0, paint);
            canvas.restore();
        } else {
            canvas.drawText(text, x, y, paint);
        }

        return true;
    }

    @Override
    public final String getMethod() {
        return "strokeText";
    }
}
