/*
 * Handles "setFillStyle": params[0] picks a linear or radial gradient, a "normal" solid colour, or
 * an image "pattern", and the remaining params configure the wrapper's current fill paint in
 * place. Gradients and patterns install a shader on that paint; a solid colour first clears the
 * shader and then sets the colour. It returns false when a required param is absent or too short,
 * when the pattern url is empty, or when a radial radius is not positive. An unrecognised type, or
 * a pattern image that cannot be loaded, leaves the paint as it was but still returns true.
 */
package com.meituan.msi.api.component.canvas.imp;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.meituan.msi.api.component.canvas.MsiCanvasWrapper;
import com.meituan.msi.api.component.canvas.view.MsiPaint;
import com.meituan.msi.util.DisplayUtil;

/**
 * 设置填充色
 */

public class CanvasSetFillStyle implements ICanvasDraw {

    @Override
    public final boolean onCanvasDraw(MsiCanvasWrapper canvas, Canvas pCanvas, JsonArray params) {
        if (params.size() < 2) {
            return false;
        }

        String type = params.get(0).getAsString();

        // Changes go into the live fill paint; after a save this is the copy, so the pushed paint
        // keeps its old shader and colour.
        MsiPaint fillPaint = canvas.fillPaint;

        // The type match ignores case, so "Linear" and "LINEAR" both take this branch.
        if ("linear".equalsIgnoreCase(type)) {
            if (params.size() < 3) {
                return false;
            }
            //params.1= [x0, y0, x1, y1], where x0, y0 start coordinate; x1, y1 end coordinate
            //params.2 = [[offset, color]...], offset: float 0~1, color: [r,g,b,a]
            JsonArray position = params.get(1).getAsJsonArray();
            if (position == null || position.size() < 4) {
                return false;
            }

            // The start point is (x0, y0) and the end point is (x1, y1); any extra entries in the
            // array are ignored.
            float x0 = DisplayUtil.getFloat(position, 0);
            float y0 = DisplayUtil.getFloat(position, 1);
            float x1 = DisplayUtil.getFloat(position, 2);
            float y1 = DisplayUtil.getFloat(position, 3);


            JsonArray colorArray = params.get(2).getAsJsonArray();
            if (colorArray == null || colorArray.size() < 2) {
                return false;
            }
            // There is one slot per stop. A stop with fewer than two entries is skipped and keeps
            // Java's zero defaults, so [[0,c1],[1]] gives positions {0,0} and colors {c1,0}.
            int[] colors = new int[colorArray.size()];
            float[] positions = new float[colorArray.size()];
            for (int i = 0; i < colorArray.size(); ++i) {
                JsonArray cur = colorArray.get(i).getAsJsonArray();
                if (cur.size() >= 2) {
                    positions[i] = (float) cur.get(0).getAsDouble();
                    colors[i] = DisplayUtil.getColor(cur.get(1).getAsJsonArray());
                }
            }
            // With CLAMP, points before the start or past the end of the line take the first or
            // last stop colour.
            Shader shader = new LinearGradient(x0, y0, x1, y1, colors, positions, Shader.TileMode.CLAMP);

            fillPaint.setShader(shader);
            return true;
        } else if ("radial".equalsIgnoreCase(type)) {
            if (params.size() < 3) {
                return false;
            }
            //params.1 = [x,y,r]
            //params.2 = [[offset, color]...] //offset 0~1 color [r,g,b,a]
            JsonArray position = params.get(1).getAsJsonArray();
            if (position == null || position.size() < 3) {
                return false;
            }
            float x = DisplayUtil.getFloat(position, 0);
            float y = DisplayUtil.getFloat(position, 1);
            float r = DisplayUtil.getFloat(position, 2);
            // A radius of zero or less is rejected here; Android's RadialGradient requires a
            // positive radius.
            if (r <= 0) {
                return false;
            }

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
            // The colour of the last stop fills everything outside radius r from (x, y).
            Shader shader = new RadialGradient(x, y, r, colors, positions, Shader.TileMode.CLAMP);

            fillPaint.setShader(shader);

        } else if ("normal".equalsIgnoreCase(type)) {
            //params.1 color[r,g,b,a]
            JsonArray colorArray = params.get(1).getAsJsonArray();
            // Only three entries (r, g, b) are needed here, so a colour without alpha is accepted.
            if (colorArray == null || colorArray.size() < 3) {
                return false;
            }
            // The shader is cleared first because, while a shader is set, the paint does not use
            // its plain colour.
            fillPaint.setShader(null);
            int color = DisplayUtil.getColor(colorArray);

            fillPaint.setColor(color);
        } else if ("pattern".equalsIgnoreCase(type)) {
            //params.1=  url, params.2 = repeat

            if (params.size() < 3) {
                // A pattern needs both a url and a repeat mode.
                return false;
            }
            String url = params.get(1).getAsString();
            String repeat = params.get(2).getAsString();

            if (TextUtils.isEmpty(url)) {
                return false;
            }

            // The image comes from the wrapper's messageTypeProvider. A null or recycled bitmap
            // skips the whole block, so the existing fill stays.
            Bitmap bitmap = canvas.messageTypeProvider.load(null, url);

            if (bitmap != null && !bitmap.isRecycled()) {
                BitmapShader targetShader = null;

                // These are the bitmap's sides passed through DisplayUtil.scaleSize and truncated
                // to int. In every mode the source is stretched to w by h.
                int w = (int) DisplayUtil.scaleSize(bitmap.getWidth());
                int h = (int) DisplayUtil.scaleSize(bitmap.getHeight());
                // A repeat value that matches no case leaves targetShader null, so the setShader
                // call below removes any current shader.
                switch (repeat) {
                    case "repeat-x":
                        //X可重复, Y只显示一遍
                        Bitmap imgX = Bitmap.createBitmap(w, h + 1, Bitmap.Config.ARGB_8888);
                        // The bitmap is one row taller than the image, and new ARGB_8888 bitmaps
                        // start fully transparent. Vertical CLAMP stretches that empty bottom row,
                        // so below the image the fill stays transparent instead of copying the
                        // last image row.
                        new Canvas(imgX)
                                .drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, w, h), null);
                        targetShader = new BitmapShader(imgX, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
                        break;
                    case "repeat-y":
                        //Y可重复, X只显示一遍
                        Bitmap imgY = Bitmap.createBitmap(w + 1, h, Bitmap.Config.ARGB_8888);
                        // This mirrors repeat-x: the transparent extra column at x = w is clamped
                        // horizontally while y tiles.
                        new Canvas(imgY)
                                .drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, w, h), null);
                        targetShader = new BitmapShader(imgY, Shader.TileMode.CLAMP, Shader.TileMode.REPEAT);
                        break;
                    case "no-repeat":
                        //两个维度均只显示1份
                        Bitmap imgP = Bitmap.createBitmap(w + 1, h + 1, Bitmap.Config.ARGB_8888);
                        // A transparent extra row and column, both clamped, make the image appear
                        // once from the origin, with transparency everywhere else.
                        new Canvas(imgP)
                                .drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, w, h), null);
                        targetShader = new BitmapShader(imgP, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        break;
                    case "repeat":
                        //两个维度均重复
                        //按缩放后的尺寸进行resize
                        Bitmap img = Bitmap.createScaledBitmap(bitmap, w, h, false);
                        // No padding is needed because the image tiles on both axes. Passing false
                        // to createScaledBitmap turns off filtering while it resizes.
                        targetShader = new BitmapShader(img, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        break;

                }
                // The new shader replaces any gradient or earlier pattern on the fill paint.
                fillPaint.setShader(targetShader);
            }

        }
        // The radial, normal, pattern and unrecognised-type paths all end here.
        return true;
    }


    @Override
    public final String getMethod() {
        return "setFillStyle";
    }

}
