package com.meituan.msi.api.component.canvas.imp;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.google.gson.JsonArray;
import com.meituan.msi.api.component.canvas.MsiCanvasWrapper;
import com.meituan.msi.util.DisplayUtil;

public class CanvasSetTransform implements ICanvasDraw {
    @Override
    public final boolean onCanvasDraw(MsiCanvasWrapper canvasView, Canvas canvas, JsonArray params) {
        if (params.size() < 6) {
            return false;
        }
        float a = (float) params.get(0).getAsDouble();
        float b = (float) params.get(1).getAsDouble();
        float c = (float) params.get(2).getAsDouble();
        float d = (float) params.get(3).getAsDouble();
        float dx = DisplayUtil.getFloat(params, 4);
        float dy = DisplayUtil.getFloat(params, 5);

        // The values form the matrix [a c dx; b d dy], so a point is mapped to
        // (a*x + c*y + dx, b*x + d*y + dy); a=2, dx=10 maps (1,0) to (12,0).
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.setValues(new float[]{a, c, dx, b, d, dy, 0f, 0f, 1f});
        // This replaces the whole current matrix, discarding earlier translate calls.
        canvas.setMatrix(matrix);

        return true;
    }

    @Override
    public final String getMethod() {
        return "setTransform";
    }


}
