/*
 * A TextView that, while active is true, measures and draws a row of rounded vertical bars instead
 * of its text. Each bar's height comes from an entry in levels. While inactive, measuring and
 * drawing fall through to the normal TextView behavior. onDraw reads levels while holding the
 * list's own monitor. setLineCount changes both the size and the drawing, so it triggers a new
 * layout as well as a redraw.
 */
package com.meituan.longcat.android.conversation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.meituan.longcat.android.R;
import com.sankuai.xm.imui.common.util.UiUtils;

import java.util.ArrayList;

public class DecibelWaveView extends AppCompatTextView {

    public int barWidth; // 波形条宽度
    public int barGap; // 波形条间距
    public int lineCount; // 波形条数量
    public int minHeight; // 最小高度
    public int maxHeight; // 最大高度

    public final Paint paint = new Paint(); // 画笔
    public final ArrayList<Integer> levels = new ArrayList<>(); // 分贝值列表

    /**
     * A level equal to this gives a bar of full maxHeight. Levels are not clamped to it.
     */
    public int maxDecibel = 10; // 最大分贝值（假定值）

    public boolean active = false; // 是否是激活状态

    public DecibelWaveView(Context context) {
        this(context, null);
    }

    public DecibelWaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DecibelWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        barWidth = UiUtils.d(context, 3.0f);
        barGap = UiUtils.d(context, 4.0f);
        lineCount = 10;
        minHeight = UiUtils.d(context, 4.0f);
        maxHeight = UiUtils.d(context, 15.0f);

        // Each bar is a line stroked at barWidth. The round caps add half a bar width beyond each
        // end.
        paint.setStrokeWidth(barWidth);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(ResourcesCompat.getColor(getResources(), R.color.white, context.getTheme()));
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!active) {
            super.onDraw(canvas);
            return;
        }

        // With zero or fewer bars, the text is drawn instead.
        if (lineCount <= 0) {
            super.onDraw(canvas);
            return;
        }

        int centerWidth = getWidth() / 2;
        int centerHeight = getHeight() / 2;

        // Example: 10 bars of width 3 with gap 4 give 30 + 36 = 66. left is the center x of the
        // first bar, hence the added barWidth / 2, because drawLine strokes around its x.
        int waveWith = barWidth * lineCount + barGap * (lineCount - 1);
        int left = centerWidth - waveWith / 2 + barWidth / 2;

        synchronized (levels) {
            for (int i = 0; i < lineCount; i++) {
                int level = 0;
                // An empty list gives level 0, so each bar is minHeight tall. Bars past the list's
                // end reuse its last entry. For example, with 3 levels and 10 bars, bars 3 to 9
                // repeat levels[2].
                if (!levels.isEmpty() && i >= 0 && i < lineCount) {
                    int jdx = Math.min(i, levels.size() - 1);
                    Integer integer = levels.get(jdx);
                    level = integer;
                }
                // This is a half-height, because the line runs that far above and below center.
                // Example: min 4, max 15, maxDecibel 10, level 5 gives (11*5/10 + 4) / 2 = 4.75,
                // truncated to 4.
                int barHeight = (int) (((maxHeight - minHeight) * level * 1f / maxDecibel + minHeight) / 2f);
                int start = left + (barWidth + barGap) * i;

                canvas.drawLine(start, centerHeight - barHeight, start, centerHeight + barHeight, paint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!active) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Height is twice maxHeight. Under AT_MOST, both sizes are capped by the offered size.
        // Every other mode, EXACTLY included, uses the computed sizes.
        int waveWith = barWidth * lineCount + barGap * (lineCount - 1);
        int max = maxHeight * 2;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        setMeasuredDimension(
                widthMode == MeasureSpec.AT_MOST ? Math.min(waveWith, MeasureSpec.getSize(widthMeasureSpec)) : waveWith,
                heightMode == MeasureSpec.AT_MOST ? Math.min(max, MeasureSpec.getSize(heightMeasureSpec)) : max
        );
    }

    /**
     * The measured width depends on lineCount, hence requestLayout before the redraw.
     */
    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
        requestLayout();
        invalidate();
    }

}
