/*
 * Draws a vertical column of strings and reports which entry a touch lands on. onMeasure combines
 * the view height with the optional text size, spacing and centering attributes read in the
 * constructor. From these it computes the shared fields letterHeight, letterSpacing, contentHeight
 * and offsetY. onDraw places each string using those fields, and onTouchEvent inverts the same
 * geometry to turn a y coordinate into an index. setAlphas must supply the array first, because
 * measure, draw and touch all return early while it is null.
 */
package com.meituan.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.android.common.ui.R;

/**
 * 右边滚动条
 */
public class MtAlphabetBar extends View {

    public OnTouchingLetterChangedListener listener;
    // 字母数组
    public String[] alphabets;
    public Paint paint;
    /**
     * Measured height cached by onMeasure; layoutLetters reads it, so it is only meaningful after
     * a measure pass.
     */
    public int viewHeight;
    /**
     * Zero or below means unset, in which case letter height is derived from the view height
     * instead.
     */
    public float textSize = 0;
    /**
     * Zero or below means unset, in which case spacing is derived from the leftover height.
     */
    public float textDistance = 0;
    public boolean centerVertical = false;
    public int textColor = 0xff999999;
    /**
     * Used both as each entry's slot height and as the text size set on paint in onMeasure.
     */
    public float letterHeight = 0;
    public float letterSpacing = 0;
    /**
     * Vertical extent of all entries plus their gaps; it equals viewHeight whenever entries are
     * spread evenly.
     */
    public int contentHeight = 0;
    /**
     * Added to every baseline in onDraw and subtracted from touch y in onTouchEvent, so drawing
     * and hit-testing stay aligned.
     */
    public float offsetY = 0;
    /**
     * When false, touches are still consumed but the listener is never called.
     */
    public boolean touchable = true;

    public interface OnTouchingLetterChangedListener {

        public void onTouchingLetterChanged(int position);

        public void onActionUp();
    }

    public MtAlphabetBar(Context context) {
        super(context, null, 0);
        // No attribute set and no default style are passed, so any value not resolved from the
        // context falls back to the default given in each call.
        TypedArray a = context.obtainStyledAttributes(null,
                R.styleable.MtAlphabeticBar, 0, 0);
        textDistance = a.getDimension(R.styleable.MtAlphabeticBar_mtText_distance, 0);
        centerVertical = a.getBoolean(R.styleable.MtAlphabeticBar_mtCenter_vertical, false);
        textSize = a.getDimension(R.styleable.MtAlphabeticBar_mtText_size, 0);
        textColor = a.getColor(R.styleable.MtAlphabeticBar_mtText_color, 0xff999999);
        a.recycle();

        paint = new Paint();
        paint.setColor(textColor);
        paint.setAntiAlias(true);
    }

    /**
     * Keeps the current letterHeight and spreads the leftover height over the gaps. For example,
     * viewHeight 520 with 26 entries of 16 px gives (520 - 416) / 25 = 4.16. A single entry gets
     * spacing 0, which avoids dividing by zero.
     */
    public final void layoutLetters() {
        //按照均匀分布计算字母间距，内容充满
        letterSpacing = alphabets.length > 1 ? (viewHeight - letterHeight * alphabets.length) / (alphabets.length - 1) : 0;
        contentHeight = viewHeight;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null == alphabets || alphabets.length == 0) {
            return;
        }

        int parentWidth = getWidth();
        for (int i = 0; i < alphabets.length; i++) {
            // Centres each string horizontally by its own measured width; parentWidth / 2 is
            // integer division.
            float xPos = parentWidth / 2 - paint.measureText(alphabets[i]) / 2;
            // FIXME:完全居中
            float yPos = letterHeight * (i + 1) + letterSpacing * i + offsetY;
            canvas.drawText(alphabets[i], xPos, yPos, paint);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (null == alphabets) {
            return;
        }

        int width = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // The default height is 80% of one twenty-sixth of the view height, whatever the array
        // length. For example, 650 px gives 20 px. Only the textSize branches replace it.
        letterHeight = viewHeight / 26f * 0.8f;

        if (textSize <= 0 && textDistance <= 0) {
            layoutLetters();
        } else if (textSize <= 0) {
            //textDistance>0
            float measuredLeftHeight = letterHeight * alphabets.length;
            // The fixed spacing is used only if everything fits. For example, 26 entries of 20 px
            // plus 25 gaps of 6 px need 670 px, so a 650 px view falls back to even spreading.
            if (measuredLeftHeight + textDistance * (alphabets.length - 1) > viewHeight) {
                //无法完全绘制，则按照均匀分布
                layoutLetters();
            } else {
                //字母间距按照给定值绘制，但是内容充满，底部会有空白区域
                letterSpacing = textDistance;
                // The content is shorter than the view here, so the leftover space stays at the
                // bottom unless centerVertical shifts it down by half.
                contentHeight = (int) (letterHeight * alphabets.length + letterSpacing * (alphabets.length - 1));
            }
        } else {
            //textSize>0
            if (textDistance <= 0) {
                //字母间距未设置，按照均匀分布计算
                if (textSize * alphabets.length > viewHeight) {
                    //无法完全绘制，则按照均匀分布
                    layoutLetters();
                } else {
                    //字母间距按照剩余空间的均匀计算，内容填满
                    letterHeight = textSize;
                    // Fixed text size with spacing taken from the leftover height; the fallback
                    // above ignores textSize and keeps the height-derived letterHeight.
                    letterSpacing = alphabets.length > 1 ? (viewHeight - letterHeight * alphabets.length) / (alphabets.length - 1) : 0;
                    contentHeight = viewHeight;
                }
            } else {
                //textDistance>0
                float measuredLeftHeight = textSize * alphabets.length;
                if (measuredLeftHeight + textDistance * (alphabets.length - 1) > viewHeight) {
                    //无法完全绘制，则退化为均分计算，与textSize无关
                    layoutLetters();
                } else {
                    //字母间距按照给定值绘制，但是内容充满，底部会有空白区域
                    letterHeight = textSize;
                    letterSpacing = textDistance;
                    // Both values are fixed, so contentHeight can fall short of viewHeight, as in
                    // the textDistance-only case.
                    contentHeight = (int) (letterHeight * alphabets.length + letterSpacing * (alphabets.length - 1));
                }
            }
        }
        //如果需要完全垂直居中，则向下移动contentHeight与实际放的高度之间的差
        offsetY = centerVertical ? (viewHeight - contentHeight) / 2 : 0;

        // 取宽度的最大值
        paint.setTextSize(letterHeight);
        // Since the text size was just set on paint, the measured width is widened to fit the
        // widest entry; width tracks the largest width seen so far.
        for (String s : alphabets) {
            if (width < paint.measureText(s)) {
                // 设置小字母的测量尺寸
                setMeasuredDimension(MeasureSpec.makeMeasureSpec(
                        (int) paint.measureText(s), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY)
                );
                width = (int) paint.measureText(s);
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (null == alphabets) {
            // Returns true even with no entries, so the gesture is still consumed.
            return true;
        }
        int action = event.getAction();
        // letterHeight + distance 之和为字母的行高
        float y = event.getY() - offsetY;
        OnTouchingLetterChangedListener listener = this.listener;

        // 达到各个字母的分界点中间时, 定位为字母所在行的正中一行
        int selectedPosition = (int) ((y + letterSpacing / 2) / (letterHeight + letterSpacing));

        // selectedPosition divides by the row pitch, letterHeight + letterSpacing. With a pitch of
        // 16 + 4, y 27 gives (27 + 2) / 20 = 1.45, which becomes 1. The int cast truncates toward
        // zero, so y down to about one pitch above the first entry still yields 0.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Down and move report only in-range indices; up calls onActionUp whatever the
                // position.
                if (null != listener && touchable && selectedPosition >= 0 && selectedPosition < alphabets.length) {
                    listener.onTouchingLetterChanged(selectedPosition);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (null != listener && touchable && selectedPosition >= 0 && selectedPosition < alphabets.length) {
                    listener.onTouchingLetterChanged(selectedPosition);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (null != listener && touchable) {
                    listener.onActionUp();
                }
                break;
            default:
                break;
        }
        invalidate();
        // Returning true for ACTION_DOWN is what keeps the later move and up events coming to this
        // view.
        return true;
    }

    /**
     * 设置字母
     *
     * @param alphas 外界传入字母数组
     */
    public void setAlphas(String[] alphas) {
        alphabets = alphas;
        invalidate();
        // A layout is required because letter geometry is computed only in onMeasure.
        requestLayout();
    }

    //设置文字颜色
    public void setTextColor(String color) {
        // A null, empty or unparseable string resets the color to the default grey rather than
        // keeping the current one. Only paint changes; the textColor field does not.
        if (null != paint) {
            int colorValue = 0xff999999;
            if (!TextUtils.isEmpty(color)) {
                try {
                    colorValue = Color.parseColor(color);
                } catch (Exception e) {
                    //ignore
                }
            }
            paint.setColor(colorValue);
            invalidate();
        }
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.listener = onTouchingLetterChangedListener;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }
}
