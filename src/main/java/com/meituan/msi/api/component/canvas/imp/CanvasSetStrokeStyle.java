/*
 * Handles "setStrokeStyle": params[0] selects a linear gradient, a radial gradient or a "normal"
 * solid colour, and the result is written to the wrapper's current stroke paint only. Gradients
 * use the same [[offset,[r,g,b,a]]...] stop list as fill styles and are installed as a CLAMP
 * shader. There is no pattern branch, so "pattern" is treated like any unrecognised type: the
 * paint is left unchanged and the method returns true. Missing or short gradient params return
 * false.
 */
package com.meituan.msi.api.component.canvas.imp;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.google.gson.JsonArray;
import com.meituan.msi.api.component.canvas.MsiCanvasWrapper;
import com.meituan.msi.util.DisplayUtil;

/**
 * 设置描边色
 */

public class CanvasSetStrokeStyle implements ICanvasDraw {

    @Override
    public final boolean onCanvasDraw(MsiCanvasWrapper canvas, Canvas pCanvas, JsonArray params) {
        if (params.size() < 2) {
            return false;
        }

        // The type is compared ignoring case in every branch below.
        String type = params.get(0).getAsString();

        // Linear needs params[1] as [x0,y0,x1,y1] with at least four numbers and at least two
        // stops in params[2].
        if ("linear".equalsIgnoreCase(type)) {
            if (params.size() < 3) {
                return false;
            }
            //params.1= [x0, y0, x1, y1], where x0, y0 start coordinate; x1, y1 end coordinate
            //params.2 = [[offset, color]...], offset: float 0~1, color: [r,g,b,a]

            JsonArray position = params.get(1).getAsJsonArray();


            // The start and end points need four numbers; a shorter array returns false before any
            // paint changes.
            if (position == null || position.size() < 4) {
                return false;
            }

            float x0 = DisplayUtil.getFloat(position, 0);
            float y0 = DisplayUtil.getFloat(position, 1);
            float x1 = DisplayUtil.getFloat(position, 2);
            float y1 = DisplayUtil.getFloat(position, 3);


            JsonArray colorArray = params.get(2).getAsJsonArray();
            if (colorArray == null || colorArray.size() < 2) {
                return false;
            }
            // There is one position and one colour slot per stop, filled in order.
            int[] colors = new int[colorArray.size()];
            float[] positions = new float[colorArray.size()];
            // A stop with fewer than two entries is skipped and keeps position 0 and colour 0,
            // since Java arrays start zeroed.
            for (int i = 0; i < colorArray.size(); ++i) {
                JsonArray cur = colorArray.get(i).getAsJsonArray();
                if (cur.size() >= 2) {
                    positions[i] = (float) cur.get(0).getAsDouble();
                    colors[i] = DisplayUtil.getColor(cur.get(1).getAsJsonArray());
                }
            }
            // CLAMP extends the end colours. For example, with stops at 0 and 1 along x from 0 to
            // 100, every x past 100 gets the last colour.
            Shader shader = new LinearGradient(x0, y0, x1, y1, colors, positions, Shader.TileMode.CLAMP);

            // Only the stroke paint takes the shader; the fill paint keeps its own style.
            canvas.strokePaint.setShader(shader);

            return true;

        } else if ("radial".equalsIgnoreCase(type)) {

            // A radial gradient needs both the centre/radius array and the stop list.
            if (params.size() < 3) {
                return false;
            }

            //params.1 = [x,y,r]
            //params.2 = [[offset, color]...] //offset 0~1 color [r,g,b,a]
            JsonArray position = params.get(1).getAsJsonArray();

            // The array must hold the centre x, the centre y and the radius r.
            if (position == null || position.size() < 3) {
                return false;
            }

            float x = DisplayUtil.getFloat(position, 0);
            float y = DisplayUtil.getFloat(position, 1);
            float r = DisplayUtil.getFloat(position, 2);

            // At least two stops are required, the same rule as for the linear branch.
            JsonArray colorArray = params.get(2).getAsJsonArray();
            if (colorArray == null || colorArray.size() < 2) {
                return false;
            }

            int[] colors = new int[colorArray.size()];
            float[] positions = new float[colorArray.size()];
            for (int i = 0; i < colorArray.size(); ++i) {
                JsonArray cur = colorArray.get(i).getAsJsonArray();
                if (cur.size() >= 2) {
                    positions[i] = (float) cur.get(0).getAsDouble();
                    colors[i] = DisplayUtil.getColor(cur.get(1).getAsJsonArray());
                }
            }
            // The colour of the last stop fills everything beyond radius r from (x, y).
            Shader shader = new RadialGradient(x, y, r, colors, positions, Shader.TileMode.CLAMP);

            // The radial path then reaches the shared return true below.
            canvas.strokePaint.setShader(shader);

        } else if ("normal".equalsIgnoreCase(type)) {
            //params.1 color[r,g,b,a]
            JsonArray colorArray = params.get(1).getAsJsonArray();
            canvas.strokePaint.setColor(DisplayUtil.getColor(colorArray));
        }
        // The radial, normal and unrecognised-type paths all end here.
        return true;
    }


    @Override
    public final String getMethod() {
        return "setStrokeStyle";
    }

}
