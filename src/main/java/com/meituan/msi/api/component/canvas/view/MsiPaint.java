/*
 * A Paint that remembers the color it was given and applies that color with its alpha scaled by
 * alphaFactor. It rebuilds the typeface whenever the font family or style changes, carries a
 * vertical text padding mode, and can duplicate itself, including a copied shader when one can be
 * made.
 */
package com.meituan.msi.api.component.canvas.view;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.meituan.msi.util.ReflectUtil;

public class MsiPaint extends Paint {
    /**
     * Fraction from 0 to 1 of the paint's alpha at construction; setColor multiplies every color's
     * alpha by it.
     */
    public float alphaFactor = (((float) getAlpha()) / 255.0f);
    /**
     * The color as requested, before alpha scaling; getColor returns the scaled value.
     */
    public int color = getColor();
    public String fontFamily;
    public int fontStyle;
    public PaintPadding padding = PaintPadding.NORMAL;

    public enum PaintPadding {
        NORMAL,
        TOP,
        BOTTOM,
        MIDDLE
    }

    public final void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
        // Family and style are recombined on each call, so either setter can be called first.
        setTypeface(Typeface.create(fontFamily, this.fontStyle));
    }

    public final void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
        setTypeface(Typeface.create(this.fontFamily, this.fontStyle));
    }

    @Override
    public final void reset() {
        // Padding is a field of this class, so it is restored here alongside Paint's own reset.
        this.padding = PaintPadding.NORMAL;
        super.reset();
    }

    @Override
    public final void setColor(int color) {
        this.color = color;
        // Scale the color's alpha by the global alpha factor
        super.setColor(((((int) (((float) Color.alpha(color)) * this.alphaFactor)) & 255) << 24) | (color & 0xffffff));
    }

    public final MsiPaint copy() {
        MsiPaint msiPaint = new MsiPaint();
        // Copies the already scaled color, which also becomes the copy's color field.
        msiPaint.setColor(getColor());
        msiPaint.setFlags(getFlags());
        msiPaint.setDither(isDither());
        Shader shader = getShader();
        if (shader != null) {
            // Shader's copy method is called reflectively; if it yields no Shader, the original
            // shader is shared with the copy.
            Object copied = ReflectUtil.invokeMethod(Shader.class, "copy", shader, new Class[0], new Object[0]);
            if (copied instanceof Shader) {
                shader = (Shader) copied;
            }
            msiPaint.setShader(shader);
        }
        msiPaint.setStrokeJoin(getStrokeJoin());
        msiPaint.setStrokeMiter(getStrokeMiter());
        msiPaint.setStrokeWidth(getStrokeWidth());
        msiPaint.setStrokeCap(getStrokeCap());
        msiPaint.setStyle(getStyle());
        msiPaint.setTextSize(getTextSize());
        msiPaint.setTextAlign(getTextAlign());
        msiPaint.setTypeface(getTypeface());
        msiPaint.padding = this.padding;
        return msiPaint;
    }
}
