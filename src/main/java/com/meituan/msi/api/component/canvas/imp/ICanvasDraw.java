package com.meituan.msi.api.component.canvas.imp;

import android.graphics.Canvas;

import com.google.gson.JsonArray;
import com.meituan.msi.api.component.canvas.MsiCanvasWrapper;

/**
 * 自定义Canvas高级绘制处理
 */
public interface ICanvasDraw {
    /**
     * 处理具体的canvas操作任务
     *
     * @param canvasView Canvas包装对象
     * @param canvas     原生Canvas
     * @param params     JSON操作参数
     * @return true，如果处理成功，false，参数有误等处理失败
     */
    boolean onCanvasDraw(MsiCanvasWrapper canvasView, Canvas canvas, JsonArray params);

    /**
     * 指定自定义Canvas高级绘制处理的MSI jsapi
     *
     * @return api
     */
    String getMethod();
}
