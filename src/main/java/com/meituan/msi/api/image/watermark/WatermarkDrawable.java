/*
 * Tiles one text string across its bounds with the rotation, color, alpha and size from a
 * WaterMarkConfig. Drawing rotates the canvas, fills it with staggered rows of text and then
 * restores the canvas.
 */
package com.meituan.msi.api.image.watermark;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * 水印背景
 */
public class WatermarkDrawable extends Drawable {

    public final String text;
    public final int textColor;
    public final int alpha;
    public final float textSize;
    public final float rotation;

    public final Paint paint;

    public WatermarkDrawable(WaterMarkConfig waterMarkConfig) {
        text = waterMarkConfig.text;
        textColor = waterMarkConfig.textColor;
        alpha = waterMarkConfig.alpha;
        textSize = waterMarkConfig.textSize;
        rotation = waterMarkConfig.rotation;
        paint = new Paint();
    }

    @Override
    public final void draw(Canvas canvas) {
        int wmWidth = getBounds().right;
        int wmHeight = getBounds().bottom;
        // Because the canvas is rotated, the diagonal sets how far the rows reach; bounds of 300
        // by 400 give 500.
        int canvasLength = (int) Math.sqrt(wmWidth * wmWidth + wmHeight * wmHeight);

        paint.setColor(textColor);
        // Alpha must be set after setColor, which resets the paint's alpha from the color.
        paint.setAlpha(alpha);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        float textWidth = paint.measureText(text);

        canvas.drawColor(Color.TRANSPARENT);
        int saveCount = canvas.save();
        canvas.rotate(rotation);

        // 隔行错开半个间距铺满旋转后的画布
        int rowCount = 0;
        // Rows start at a tenth of the diagonal and step by an eighth, with a step of at least 1
        // pixel so tiny bounds still advance. With 500, y runs 50, 112, ... 484, which is eight
        // rows.
        for (int y = canvasLength / 10; y <= canvasLength; y += Math.max(canvasLength / 8, 1), ++rowCount) {
            // Odd rows shift right by one text width. The text must be non-empty, since a zero
            // width would never advance x.
            float startX = -wmWidth + textWidth * (rowCount % 2);
            for (float x = startX; x < wmWidth; x += 2.5 * textWidth) {
                canvas.drawText(text, x, y, paint);
            }
        }
        canvas.restoreToCount(saveCount);
    }

    @Override
    public final void setAlpha(int alpha) {

    }

    @Override
    public final void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
