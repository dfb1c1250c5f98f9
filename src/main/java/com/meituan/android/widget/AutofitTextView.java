package com.meituan.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 自适应字体大小的TextView
 * <p>
 * 提供函数float:  getMaxTextSize(), void: setMaxTextSize(int), float: getMinTextSize(), void: setMinTextSize(int),
 * float: getPrecision(), void: setPrecision(float)设置自适应字体大小, 设定最大/最小字号, 精度.
 * <p>
 * 示例:
 * AutofitTextView textView = (AutofitTextView)findViewById(R.id.test_textview);
 * textView.setMaxTextSize(200);//px
 * textView.setMinTextSize(20);//px
 * textView.setPrecision(0.6f);//px
 */
public class AutofitTextView extends TextView {

    /**
     * 更新字体大小过程中，二分算法的精度
     * 精度越大计算过程越快，但是精度越大可能导致最终字体与期待宽度相差越大
     */
    public float precision = 0.5f;
    public float minTextSize = 8; //px
    /**
     * Field initializers run after super(context) returns, so this captures the TextView's
     * starting text size in px.
     */
    public float maxTextSize = getTextSize(); //px
    public Paint paint = new Paint();

    /**
     * @param context 上下文
     */
    public AutofitTextView(Context context) {
        super(context);
    }

    /**
     * 二分查找合适的字体大小
     *
     * @param resources    用于获取displayMetrics的资源
     * @param text         用于计算宽度的文本内容
     * @param targetWidth  目标宽度(px)
     * @param minTextSize  最小字体大小(px)
     * @param maxTextSize  最大字体大小(px)
     * @return 二分查找得到的文字大小
     */
    public final float findTextSize(Resources resources, String text, float targetWidth, float minTextSize, float maxTextSize) {
        // Bisects the current range; with min 0 and max 40 the first probe is 20.
        float textSize = (minTextSize + maxTextSize) / 2;
        // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so the probe size is
        // used as plain px.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textSize, resources.getDisplayMetrics()));
        float textWidth = paint.measureText(text); // 文本宽度(px)

        // Stops once the range is narrower than precision. It returns the lower bound, which is 0
        // or a size already measured narrower than the target. For example, 0..40 at precision 0.5
        // takes seven halvings.
        if (maxTextSize - minTextSize < precision) {
            //范围精度过小
            return minTextSize;
        } else if (textWidth > targetWidth) {
            //文本长度大，缩小
            return findTextSize(resources, text, targetWidth, minTextSize, textSize);
        } else if (textWidth < targetWidth) {
            //文本长度小，放大
            return findTextSize(resources, text, targetWidth, textSize, maxTextSize);
        } else {
            return textSize;
        }
    }

    /**
     * 计算合适的字体大小
     *
     * @param text        显示内容
     * @param maxWidth    TextView最大宽度
     */
    public final void fitTextToWidth(String text, int maxWidth) {

        if (maxWidth <= 0) {
            return;
        }

        Context context = getContext();
        Resources resources = Resources.getSystem();
        // Padding is removed so the search fits the content area, not the whole view.
        maxWidth -= getPaddingLeft() + getPaddingRight();
        float newTextSize = maxTextSize;

        if (context != null) {
            resources = context.getResources();
        }

        // Works on a copy of the view's paint, so measuring picks up its typeface without changing
        // its text size.
        paint.set(getPaint());
        paint.setTextSize(newTextSize);

        //在适当的范围, 二分查找得到合适的字体大小
        if (paint.measureText(text) > maxWidth) {
            newTextSize = findTextSize(resources, text, maxWidth, 0, newTextSize);

            if (newTextSize < minTextSize) {
                // 没有找到合适的字体, 取最小字体作为最终结果
                newTextSize = minTextSize;
            }
        }

        //设置字体
        setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Uses the spec size whatever its mode.
        fitTextToWidth(getText().toString(), width);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Only the width feeds the fit, so height-only changes are ignored.
        if (w != oldW) {
            fitTextToWidth(getText().toString(), w);
        }
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // getWidth() is 0 before the first layout, so this returns early; onSizeChanged fits the
        // text once a width exists.
        fitTextToWidth(text.toString(), getWidth());
    }

    /**
     * 支持的最大文字大小
     *
     * @return 最大文字大小
     */
    public float getMaxTextSize() {
        return maxTextSize;
    }

    /**
     * 支持的最小文字大小
     *
     * @return 最小文字大小
     */
    public float getMinTextSize() {
        return minTextSize;
    }

    /**
     * 二分查找过程中，最小二分范围
     *
     * @return 精度
     */
    public float getPrecision() {
        return precision;
    }

    /**
     * 设置最大支持文字大小
     *
     * @param maxTextSize 最大文字大小
     */
    public void setMaxTextSize(int maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    /**
     * 设置最小支持文字大小
     *
     * @param minTextSize 最小文字大小
     */
    public void setMinTextSize(int minTextSize) {
        this.minTextSize = minTextSize;
    }

    /**
     * 设置精度, 用于二分查找过程中
     *
     * @param precision 查找精度
     */
    public void setPrecision(float precision) {
        this.precision = precision;
    }
}
