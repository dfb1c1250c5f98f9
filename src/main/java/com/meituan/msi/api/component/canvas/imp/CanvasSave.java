/*
 * Implements the "save" command: saves the Android canvas state, pushes the current stroke and
 * fill paints onto the wrapper's stacks, and then puts copies in their place as the live paints,
 * so style changes made after a save never alter the saved objects.
 */
package com.meituan.msi.api.component.canvas.imp;

import android.graphics.Canvas;

import com.google.gson.JsonArray;
import com.meituan.msi.api.component.canvas.MsiCanvasWrapper;
import com.meituan.msi.api.component.canvas.view.MsiPaint;

/**
 * 保存当前绘图状态
 */


public class CanvasSave implements ICanvasDraw {
    @Override
    public final boolean onCanvasDraw(MsiCanvasWrapper canvas, Canvas pCanvas, JsonArray params) {
        pCanvas.save();
        //避免影响, 新建paint副本
        MsiPaint strokePaint = canvas.strokePaint;
        // The object pushed is the old paint itself; only its replacement is a copy.
        canvas.strokeStack.push(strokePaint);
        canvas.strokePaint = canvas.strokePaint.copy();
        MsiPaint fillPaint = canvas.fillPaint;
        canvas.fillStack.push(fillPaint);
        canvas.fillPaint = canvas.fillPaint.copy();
        return true;
    }

    @Override
    public final String getMethod() {
        return "save";
    }

}
