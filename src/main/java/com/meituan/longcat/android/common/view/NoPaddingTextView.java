/*
 * Draws text sized and positioned by the tight glyph bounds of the string rather than by font
 * ascent and descent, so no built-in padding surrounds the letters. The constructor reads text,
 * colour, size, style, font family and gravity attributes into one shared Paint. onMeasure fills
 * textBounds from that Paint, and onDraw reuses those bounds to place the baseline according to
 * gravity. Setters that can change the measured size request a layout as well as a redraw.
 */
package com.meituan.longcat.android.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.meituan.longcat.android.R;

public class NoPaddingTextView extends View {
    public String text = "";
    public int style;
    public int fontFamily;
    public Rect textBounds = new Rect();
    public int gravity = Gravity.START | Gravity.TOP;
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NoPaddingTextView(Context context) {
        this(context, null);
    }

    public NoPaddingTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        int defaultTextColor = Color.BLACK;
        // 14 sp is the fallback size; at a scaledDensity of 3 it becomes 42 px.
        float defaultTextSize = spToPx(14);
        // 初始化属性
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NoPaddingTextView);

            // A missing nptv_text yields null here, which the end of the constructor turns into an
            // empty string.
            text = a.getString(R.styleable.NoPaddingTextView_nptv_text);
            defaultTextColor = a.getColor(R.styleable.NoPaddingTextView_nptv_textColor, Color.BLACK);
            defaultTextSize = a.getDimension(R.styleable.NoPaddingTextView_nptv_textSize, spToPx(14));
            style = a.getInt(R.styleable.NoPaddingTextView_nptv_textStyle, Typeface.NORMAL);
            // fontFamily maps 1, 2 and 3 to sans-serif, serif and monospace. The -1 default, any
            // other value, and 0 when no attributes are given all keep Typeface.DEFAULT.
            fontFamily = a.getInt(R.styleable.NoPaddingTextView_nptv_fontFamily, -1);
            gravity = a.getInt(R.styleable.NoPaddingTextView_nptv_gravity, Gravity.START | Gravity.TOP);

            a.recycle();
        }

        textPaint.setColor(defaultTextColor);
        textPaint.setTextSize(defaultTextSize);
        Typeface tf = Typeface.DEFAULT;
        switch(fontFamily) {
            case 1:
                tf = Typeface.SANS_SERIF;
                break;
            case 2:
                tf = Typeface.SERIF;
                break;
            case 3:
                tf = Typeface.MONOSPACE;
                break;
        }
        applyTypeface(tf, style);
        if (text == null)   {
            text = "";
        }
    }

    public final void applyTypeface(@Nullable Typeface tf, int style) {
        // A positive style derives a styled variant of tf, or the default family in that style
        // when tf is null. Otherwise tf is applied as is.
        if (style > 0) {
            if (tf == null) {
                tf = Typeface.defaultFromStyle(style);
            } else {
                tf = Typeface.create(tf, style);
            }
            setTypeface(tf);
        } else {
            setTypeface(tf);
        }
    }

    public final float spToPx(float sp) {
        return sp * getContext().getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * 设置字体样式
     */
    public void setTypeface(@Nullable Typeface tf) {
        // Typefaces are compared by reference, so a relayout happens only when a different
        // Typeface object is passed.
        if (textPaint.getTypeface() != tf) {
            textPaint.setTypeface(tf);
            requestLayout();
            invalidate();
        }
    }

    /**
     * 设置文本内容
     */
    public void setText(String text) {
        this.text = text != null ? text : "";
        requestLayout();
        invalidate();
    }

    /**
     * 获取文本内容
     */
    public String getText() {
        return text;
    }

    /**
     * 设置文本大小（sp）
     */
    public void setTextSize(float sp) {
        textPaint.setTextSize(spToPx(sp));
        requestLayout();
        invalidate();
    }

    public void setTextColor(@ColorInt int color) {
        // Colour does not change the text bounds, so a redraw is enough; setGravity below works
        // the same way.
        textPaint.setColor(color);
        invalidate();
    }

    public  void setGravity(int gravity) {
        if (this.gravity != gravity) {
            this.gravity = gravity;
            invalidate();
        }
    }

    public int getGravity() {
        return this.gravity;
    }


    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Empty text measures as 0 by 0 and draws nothing.
        if (text.isEmpty()) {
            setMeasuredDimension(0, 0);
            return;
        }

        // 计算文本尺寸
        textPaint.getTextBounds(text, 0, text.length(), textBounds);

        // Width and height come from the glyph bounds filled just above. onDraw relies on these
        // same bounds, which is why the size-changing setters call requestLayout.
        setMeasuredDimension(
                resolveSize(textBounds.width(), widthMeasureSpec),
                resolveSize(textBounds.height(), heightMeasureSpec)
        );
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (text.isEmpty()) return;

        // 计算文本绘制位置
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        int textWidth = textBounds.width();
        int textHeight = textBounds.height();

        // Offsetting by the negated bounds moves the glyphs' left and top edges to 0. For example,
        // bounds top -20 and bottom 5 give a height of 25 and y = 20; centring in a 40 px tall
        // view adds 7.5, putting the baseline at 27.5.
        float x = -textBounds.left;
        // Only CENTER_HORIZONTAL and a masked value equal to END or RIGHT move the text. Every
        // other horizontal value leaves it at the left edge.
        int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontalGravity == Gravity.CENTER_HORIZONTAL) {
            x += (viewWidth - textWidth) / 2.0f;
        } else if (horizontalGravity == Gravity.END || horizontalGravity == Gravity.RIGHT) {
            x += viewWidth - textWidth;
        }

        float y = -textBounds.top;
        int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (verticalGravity == Gravity.CENTER_VERTICAL) {
            y += (viewHeight - textHeight) / 2.0f;
        } else if (verticalGravity == Gravity.BOTTOM) {
            y += viewHeight - textHeight;
        }

        // 绘制文本
        canvas.drawText(text, x, y, textPaint);
    }


}
