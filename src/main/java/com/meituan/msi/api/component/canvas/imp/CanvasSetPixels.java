/*
 * Handles the internal "__setPixels" command, whose params are x, y, width, height and pixel data.
 * It first clears the target rectangle. On a hardware-accelerated MsiCanvas it calls
 * clipBitmapToRect; otherwise it draws the rectangle with the wrapper's clearPaint. It then draws
 * the decoded bitmap stretched into that rectangle. It returns true only when a bitmap was drawn,
 * and by then the clearing has already been done.
 */
package com.meituan.msi.api.component.canvas.imp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.meituan.msi.api.component.canvas.MsiCanvasWrapper;
import com.meituan.msi.api.component.canvas.view.MsiCanvas;
import com.meituan.msi.util.DisplayUtil;

/**
 * pixels 为image data
 */

public class CanvasSetPixels implements ICanvasDraw {
    @Override
    public final boolean onCanvasDraw(MsiCanvasWrapper canvas, Canvas pCanvas, JsonArray params) {
        //x,y,width,height,pixels
        //先清除目标区域, 再绘制位图
        int x = (int) DisplayUtil.getInt(params, 0);
        int y = (int) DisplayUtil.getInt(params, 1);
        // Width and height pass through DisplayUtil.scaleSize and are rounded, while x and y come
        // from DisplayUtil.getInt. The rectangle therefore runs from (x, y) to (x + width, y +
        // height).
        int width = Math.round(DisplayUtil.scaleSize((float) params.get(2).getAsDouble()));
        int height = Math.round(DisplayUtil.scaleSize((float) params.get(3).getAsDouble()));
        if (pCanvas.isHardwareAccelerated()) {
            if (pCanvas instanceof MsiCanvas) {
                ((MsiCanvas) pCanvas).clipBitmapToRect(x, y, x + width, y + height);
            }
        } else {
            pCanvas.drawRect(x, y, x + width, y + height, canvas.clearPaint);
        }

        try {
            Gson gson = new Gson();
            // Gson deserialises the fifth param straight into a Bitmap. A null or recycled result
            // falls through to return false.
            Bitmap map = gson.fromJson(params.get(4), Bitmap.class);
            if (map != null && !map.isRecycled()) {
                // The whole source bitmap is scaled into the destination rectangle, so pixel data
                // of a different size is stretched or shrunk to fit. The stroke paint is used for
                // drawing.
                pCanvas.drawBitmap(map, new Rect(0,
                                0,
                                map.getWidth(),
                                map.getHeight()),
                        new RectF(x, y, x + width, y + height),
                        canvas.strokePaint);
                return true;
            }
        } catch (Throwable e) {
        }
        // Any exception thrown while decoding or drawing is caught above and ends here as false.
        return false;
    }

    @Override
    public final String getMethod() {
        return "__setPixels";
    }
}
