/*
 * A horizontal range selector with two thumbs over a track split into steps equal intervals, drawn
 * on an ImageView. Each thumb stores its position as a fraction from 0 to 1 of the track, which
 * runs between leftInset and width minus rightInset; valueToPixel scales that fraction to pixels.
 * A touch down picks the nearby thumb, a move drags it while keeping it a thumb's width from the
 * other, and up or cancel snaps it to a step and reports both step indices. The thumb drawable is
 * cast to BitmapDrawable throughout, so it must be one.
 */
package com.meituan.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.meituan.android.base.ui.R;

/**
 * 滑动选择价格范围控件
 */
public class RangeSeekBar extends ImageView {

    /**
     * Both thumbs start at position 0, the float default, and only touch handling moves them.
     */
    public Thumb leftThumb = new Thumb();
    public Thumb rightThumb = new Thumb();
    public Drawable lineDrawable;//线条
    public Drawable selectedLineDrawable;
    public Drawable thumbDrawable;//选择点
    public Drawable dividerDrawable;//小圆点
    public OnRangeChangeListener listener;

    /**
     * Number of intervals; onDraw draws steps + 1 ticks, and a value of 0 makes onMeasure report
     * zero size.
     */
    public int steps = 5;
    public int thumbWidth;//点的宽度
    public int thumbHeight;//点的高度
    public float lineHeight;//线段的高度
    /**
     * Padding plus half the thumb width plus one, so a thumb centred on either end of the track
     * stays inside the view.
     */
    public float leftInset;//线段左边缩进
    public float rightInset;//线段右边缩进
    /**
     * Its metrics feed the wrap-content height in onMeasure; onDraw draws no text with it.
     */
    public Paint textPaint = new Paint();
    /**
     * Reused by every onDraw to avoid allocating rectangles while drawing.
     */
    public Rect lineRect = new Rect();
    public Rect dividerRect = new Rect();

    public RangeSeekBar(Context context) {
        super(context, null, R.attr.mtRangeSeekBarStyle);

        Resources resources = getResources();
        TypedArray typedArray = context.obtainStyledAttributes(null,
                R.styleable.MTRangeSeekBarProp, R.attr.mtRangeSeekBarStyle, 0);

        float defaultLineHeight = resources.getDimension(R.dimen.default_rangeseekbar_line_height);
        // The attribute value wins, and the dimension resource is only the fallback.
        lineHeight = typedArray.getDimension(R.styleable.MTRangeSeekBarProp_lineHeight, defaultLineHeight);

        lineDrawable = getDrawableOrDefault(typedArray, resources, R.styleable.MTRangeSeekBarProp_drawableLine, R.drawable.commonui_range_seekbar_line);
        selectedLineDrawable = getDrawableOrDefault(typedArray, resources, R.styleable.MTRangeSeekBarProp_drawableLineSelected, R.drawable.commonui_rangeseekbar_line_selected);
        thumbDrawable = getDrawableOrDefault(typedArray, resources, R.styleable.MTRangeSeekBarProp_drawableThumb, R.drawable.commonui_rangeseekbar_node_edge);

        // Unlike the other drawables, the divider always comes from the resource and cannot be set
        // by attribute.
        dividerDrawable = resources.getDrawable(R.drawable.rangeseekbar_horizontal_divider);

        float defaultTextSize = resources.getDimension(R.dimen.default_rangeseekbar_text_size);
        float textSize = typedArray.getDimension(R.styleable.MTRangeSeekBarProp_android_textSize, defaultTextSize);
        textPaint.setTextSize(textSize);
        int textColor = typedArray.getColor(R.styleable.MTRangeSeekBarProp_android_textColor, Color.WHITE);
        // White serves as both the default and the not-set marker, so an explicit white leaves
        // textPaint at Paint's default black.
        if (textColor != Color.WHITE) {
            textPaint.setColor(textColor);
        }
        textPaint.setAntiAlias(true);

        // Throws ClassCastException if the thumb drawable is not a BitmapDrawable.
        thumbWidth = ((BitmapDrawable) thumbDrawable).getBitmap().getWidth();
        thumbHeight = ((BitmapDrawable) thumbDrawable).getBitmap().getHeight();

        // For example, a 40 px thumb gives an inset of 21, and with 10 px padding leftInset is 31.
        int inset = thumbWidth / 2 + 1;
        leftInset = getPaddingLeft() + inset;
        rightInset = getPaddingRight() + inset;

    }

    public interface OnRangeChangeListener {
        void onRangeChanged(RangeSeekBar seekBar, int leftPrice, int rightPrice);
    }

    /**
     * Being an inner class, getStep reads the enclosing view's current steps.
     */
    public class Thumb {
        public float position;
        public boolean pressed;

        /**
         * Rounds to the nearest step: position 0.47 with 5 steps gives 2.35 + 0.5, which truncates
         * to 2.
         */
        public final int getStep() {
            return (int) (position * steps + 0.5);
        }
    }

    /**
     * The result is relative to leftInset, not the view edge. For example, width 300 with both
     * insets 31 leaves a 238 px track, so 0.5 maps to 119.
     */
    public final float valueToPixel(float value) {
        return value * getLineWidth();
    }

    private float getLineWidth() {
        return getWidth() - leftInset - rightInset;
    }

    private float getTextTop() {
        return getIndicatorTop() + dividerDrawable.getIntrinsicHeight() + 5;
    }

    private float getLineHeight() {
        return lineHeight;
    }

    private float getLineCenter() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
    }

    private float getLineTop() {
        return getLineCenter() - getLineHeight() / 2;
    }

    private float getLineBottom() {
        return getLineCenter() + getLineHeight() / 2;
    }

    /**
     * Places the result below the track by half the amount the thumb bitmap is taller than the
     * line, never by a negative amount.
     */
    private float getIndicatorTop() {
        float height = (((BitmapDrawable) thumbDrawable).getBitmap().getHeight() - getLineHeight()) / 2;

        if (height < 0) {
            height = 0;
        }
        return getLineBottom() + height + 0;
    }

    /**
     * Compares by rounded step, not raw position. On a tie this returns the left thumb while
     * getMinThumb returns the right, and both give the same step.
     */
    private Thumb getMaxThumb() {
        return leftThumb.getStep() < rightThumb.getStep() ? rightThumb : leftThumb;
    }

    private Thumb getMinThumb() {
        return leftThumb.getStep() < rightThumb.getStep() ? leftThumb : rightThumb;
    }

    /**
     * The left thumb is checked first; setPressedThumb marks at most one thumb anyway.
     */
    private Thumb getPressedThumb() {
        Thumb result = null;
        if (leftThumb.pressed) {
            result = leftThumb;
        } else if (rightThumb.pressed) {
            result = rightThumb;
        }
        return result;
    }

    public final void drawThumb(Thumb thumb, Canvas canvas) {
        float value = thumb.position;
        Bitmap bitmap = ((BitmapDrawable) thumbDrawable).getBitmap();
        // Centres the bitmap horizontally on the thumb's track position; its top is fixed at 0,
        // the same row the track is drawn from.
        float left = valueToPixel(value) + leftInset - bitmap.getWidth() / 2;
        canvas.drawBitmap(bitmap, left, 0, new Paint());
    }

    public final Drawable getDrawableOrDefault(TypedArray types, Resources resources, int types_index, int defId) {
        Drawable drawable = types.getDrawable(types_index);
        if (drawable == null) {
            drawable = resources.getDrawable(defId);
        }
        return drawable;
    }

    /**
     * 移动滑动块
     *
     * @param x 当前x坐标
     */
    public final void moveThumb(float x) {
        // Converts x into a fraction of the track. A move is accepted only if it stays in 0..1 and
        // keeps one thumb width between the thumbs; otherwise the position is left unchanged
        // rather than clamped. For example, with a 238 px track, a 40 px thumb and the right thumb
        // at 0.6 (142.8 px), the left thumb can only go below about 0.432.
        Thumb pressedThumb = getPressedThumb();
        if (pressedThumb != null) {
            float value = (x - leftInset) / getLineWidth();

            boolean isEffectiveTouch = true;
            if (leftThumb.pressed) {
                isEffectiveTouch = valueToPixel(value) + ((BitmapDrawable) thumbDrawable).getBitmap().getWidth() < valueToPixel(rightThumb.position);
            } else {
                isEffectiveTouch = valueToPixel(value) > valueToPixel(leftThumb.position) + ((BitmapDrawable) thumbDrawable).getBitmap().getWidth();
            }

            isEffectiveTouch &= value >= 0 && value <= 1;
            if (isEffectiveTouch) {
                pressedThumb.position = value;
            }

        }
    }

    /**
     * 设置拾取结果的位置，只有拾取到按钮才算有效
     *
     * @param value 当前x坐标的百分比
     */
    private void setPressedThumb(float value) {
        leftThumb.pressed = false;
        rightThumb.pressed = false;

        // The capture radius is 60% of one step, so 5 steps give 0.12. The left thumb wins when
        // both are in range, and if neither is, moveThumb does nothing.
        float mindis = (1f / steps) * 0.6f;
        if (Math.abs(leftThumb.position - value) < mindis) {
            leftThumb.pressed = true;
        } else if (Math.abs(rightThumb.position - value) < mindis) {
            rightThumb.pressed = true;
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (steps == 0) {
            setMeasuredDimension(0, 0);
            return;
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        // Wrap-content height is the larger of line and thumb, plus two text line heights, bottom
        // padding and the divider height. For example, thumb 40 and text 24 give 88 plus padding
        // and divider.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            height = (int) (Math.max(lineHeight, thumbHeight) + 0 + (textPaint.descent() - textPaint.ascent()) * 2 + getPaddingBottom() + dividerDrawable.getIntrinsicHeight() + 0);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // These are in step units and are divided by steps again below, so x1 and x2 end up at
        // leftInset + position * track width.
        float leftX = getMinThumb().position * steps;
        float rightX = getMaxThumb().position * steps;

        //线条
        lineRect.set((int) leftInset, 0, (int) (getWidth() - rightInset), (int) getLineHeight());
        // r aliases lineRect; only left and right change between the three segments, so top and
        // bottom stay at 0 and the line height.
        Rect r = lineRect;
        Drawable unselectLine1 = lineDrawable;
        Drawable selectedLine = selectedLineDrawable;
        Drawable unselectLine2 = lineDrawable;

        int x0 = (int) leftInset;
        int x1 = (int) (leftInset + leftX / steps * getLineWidth());
        int x2 = (int) (leftInset + rightX / steps * getLineWidth());
        int x3 = (int) (leftInset + getLineWidth());

        r.left = x0;
        r.right = x1;
        unselectLine1.setBounds(r);
        unselectLine1.draw(canvas);

        r.left = x1;
        r.right = x2;
        selectedLine.setBounds(r);
        selectedLine.draw(canvas);

        r.left = x2;
        r.right = x3;
        unselectLine2.setBounds(r);
        unselectLine2.draw(canvas);

        // The pressed thumb is drawn last so that it sits on top; when neither is pressed, the
        // right thumb is on top.
        if (leftThumb.pressed) {
            drawThumb(rightThumb, canvas);
            drawThumb(leftThumb, canvas);
        } else {
            drawThumb(leftThumb, canvas);
            drawThumb(rightThumb, canvas);
        }

        //刻度
        int dividerTop = (int) getLineHeight();
        // Ticks start just below the track and run for steps + 1 positions at i / steps of the
        // track. Each tick's left edge is placed on its position, so it extends rightward by its
        // intrinsic width.
        dividerRect.set((int) leftInset, dividerTop, (int) (getWidth() - rightInset), dividerTop + dividerDrawable.getMinimumHeight());
        for (int i = 0; i <= steps; i++) {
            dividerRect.left = (int) (leftInset + i / (float) steps * getLineWidth());
            dividerRect.right = (int) (leftInset + i / (float) steps * getLineWidth()) + dividerDrawable.getIntrinsicWidth();
            dividerDrawable.setBounds(dividerRect);
            dividerDrawable.draw(canvas);
        }

        dividerDrawable.getMinimumHeight();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Chooses a thumb from the touch fraction, then jumps it straight to the touch
                // point if the move is allowed.
                setPressedThumb((event.getX() - leftInset) / getLineWidth());
                moveThumb(event.getX());
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                moveThumb(event.getX());
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The left thumb snaps to its rounded step if that stays left of the right thumb,
                // else it rounds down. For example, with 5 steps and the left thumb at 0.55, step
                // 3 is 0.6; if the right thumb is at 0.6, it drops to 0.5.
                if (leftThumb.pressed) {
                    float min = leftThumb.getStep() / (float) steps;
                    if (min < rightThumb.position) {
                        leftThumb.position = min;
                    } else {
                        leftThumb.position = (int) (leftThumb.position * steps) / (float) steps;
                    }
                } else {
                    // This branch also runs when no thumb was pressed. The right thumb snaps to
                    // its rounded step if that is right of the left thumb, else to the next step
                    // up. For example, 0.45 with 5 steps gives (int) 3.25 = 3, so 0.6.
                    float max = rightThumb.getStep() / (float) steps;
                    if (max > leftThumb.position) {
                        rightThumb.position = max;
                    } else {
                        rightThumb.position = (int) (rightThumb.position * steps + 1.0) / (float) steps;
                    }
                }

                leftThumb.pressed = false;
                rightThumb.pressed = false;
                invalidate();
                if (null != listener) {
                    // Passes step indices from 0 to steps, ordered lower then upper, as leftPrice
                    // and rightPrice.
                    listener.onRangeChanged(this, getMinThumb().getStep(), getMaxThumb().getStep());
                }
                break;
        }
        // Every action is consumed, so the full gesture stream keeps arriving here.
        return true;
    }

    public void setOnRangeChangeListener(OnRangeChangeListener listener) {
        this.listener = listener;
    }

}
