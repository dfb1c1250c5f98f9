/*
 * Draws an inline image centred on its text line and sizes the line around it.
 * MRNTextInputViewUtil uses one as a sized placeholder and later as the loaded image.
 * isPlaceholder and imageSource let it tell the two apart and match a span to its source.
 */
package com.facebook.react.views.textinput;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.facebook.react.views.image.ImageSource;

public class CenterImageSpan extends ImageSpan {
    public final boolean isPlaceholder;
    public final ImageSource imageSource;

    // Always center-aligned and marked as a placeholder, whatever the arguments say.
    public CenterImageSpan(Drawable drawable, int verticalAlignment, ImageSource imageSource,boolean isPlaceholder) {
        super(drawable, ALIGN_CENTER);
        this.imageSource = imageSource;
        this.isPlaceholder = true;
    }

    public CenterImageSpan(Drawable drawable, ImageSource imageSource) {
        super(drawable, ALIGN_CENTER);
        this.imageSource = imageSource;
        this.isPlaceholder = false;
    }

    /**
     * Both constructors pass ALIGN_CENTER, so the centre branch is the one taken. The top edge is
     * the midpoint of ascent and descent around baseline y, minus half the bounds bottom. For
     * example, y=100, ascent=-40, descent=10 and a bottom of 30 give 85-15=70, so the image covers
     * 70..100. save and restore undo the translation.
     */
    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int fontHeight = (bottom - b.getBounds().bottom);
        switch (this.mVerticalAlignment) {
            case ALIGN_BASELINE:
                fontHeight -= fm.descent;
                break;
            case ALIGN_CENTER:
                fontHeight = (y + fm.descent + fm.ascent + y) / 2 -
                        b.getBounds().bottom / 2;
                break;
        }
        canvas.translate(x, fontHeight);
        b.draw(canvas);
       canvas.restore();
    }

    /**
     * Returns the bounds right edge as the advance. When metrics are requested, it makes the line
     * exactly as tall as the drawable, shifted down by a quarter of the font height. For example,
     * a height of 60 and a font height of 40 give ascent -40 and descent 20.
     */
    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            int centerY = drHeight / 2;
            int fontDesent = fontHeight / 4;
            fontMetricsInt.ascent = -(centerY + fontDesent);
            fontMetricsInt.top = fontMetricsInt.ascent;
            fontMetricsInt.bottom = centerY - fontDesent;
            fontMetricsInt.descent = fontMetricsInt.bottom;
        }
        return rect.right;
    }
}
