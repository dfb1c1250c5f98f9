/*
 * Text view that, while mWaveEnabled is true, replaces its text drawing with three rounded
 * vertical bars centered in the view. pushAmplitude clamps each value to 0..mMaxAmplitude,
 * averages it with the previous stored value, and keeps the last three in mAmplitudes, oldest
 * first. onDraw maps each stored value to a bar height between 5 dp and 24 dp. Queue access is
 * synchronized, and postInvalidateDelayed may be called off the UI thread, so values can be pushed
 * from another thread.
 */
package com.meituan.longcat.android.call;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.meituan.longcat.android.R;
import com.sankuai.xm.imui.common.util.UiUtils;

import java.util.LinkedList;

public class WaveView extends AppCompatTextView {

    // 画笔
    public final Paint mPaint = new Paint();
    public final int mBarWidth;
    public final int mBarGap;
    public final int mBarCount;
    public final int mMinBarHeight;
    public final int mMaxBarHeight;
    // 使用 LinkedList 作为队列
    public final LinkedList<Integer> mAmplitudes = new LinkedList<>();
    // 最大振幅值
    public int mMaxAmplitude = 255;

    /**
     * When false, onDraw falls back to plain text view drawing.
     */
    public boolean mWaveEnabled = true;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        this.mBarWidth = UiUtils.dp2px(context, (float) 5.0f); // 每根波形线的宽度
        this.mBarGap = UiUtils.dp2px(context, (float) 5.0f);   // 每根波形线的间隔
        this.mBarCount = 3;                              // 要展示的波形线数量
        this.mMinBarHeight = UiUtils.dp2px(context, 5.0f); // 线的最小高度
        this.mMaxBarHeight = UiUtils.dp2px(context, 24.0f);// 线的最大高度
        // 设置画笔样式等
        mPaint.setStrokeWidth(mBarWidth);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(getResources().getColor(R.color.color_ffFFFEFD));
    }

    /**
     * 对外暴露的方法，用于外部注入音频振幅值
    */
    public final void pushAmplitude(int amplitude) {
        // 限制振幅在 0 到 mMaxAmplitude 之间
        int newAmplitude = Math.max(0, Math.min(amplitude, this.mMaxAmplitude));
        // 获取上一个振幅
        int lastAmplitude = 0;
        synchronized (this.mAmplitudes) {
            if (!this.mAmplitudes.isEmpty()) {
                lastAmplitude = (int) this.mAmplitudes.getLast();
            }
        }
        // New 200 after 100 stores 150; the first value pushed is averaged with 0, so 200 becomes
        // 100.
        int smoothedAmplitude = (int) (((double) (newAmplitude + lastAmplitude)) / 2.0);
        synchronized (this.mAmplitudes) {
            // 添加平滑后的新值
            this.mAmplitudes.add(smoothedAmplitude);
            // 移除旧值
            if (this.mAmplitudes.size() > this.mBarCount) {
                // Drops the oldest value so at most mBarCount remain, which makes bars shift left
                // as new values arrive.
                this.mAmplitudes.pollFirst();
            }
        }
        // 触发重绘
        postInvalidateDelayed(10L);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (!this.mWaveEnabled) {
            super.onDraw(canvas);
            return;
        }
        // 重写onDraw方法进行自定义绘制
        int height = getHeight() / 2; // 获取中间y坐标，每根线都从中以向上或向下延申
        int width = getWidth();
        int barCount = this.mBarCount;
        // 计算总的波形线占用空间
        int totalBarSpace = (this.mBarWidth * barCount) + (this.mBarGap * (barCount - 1));
        // 居中绘制
        int startX = (width - totalBarSpace) / 2;// 获取绘制的起始点
        // The stroke is centered on x, so half a bar width is added; at density 3 and width 300:
        // total 75, (300-75)/2 = 112, plus 7 gives 119.
        startX += this.mBarWidth / 2;
        for (int i = 0; i < this.mBarCount; i++) {
            int amplitude = 0;
            synchronized (this.mAmplitudes) {
                // 如果队列为空或i超过队列元素索引，振幅将保持为0（静止）
                if (!this.mAmplitudes.isEmpty() && i < this.mAmplitudes.size()) {
                    amplitude = (int) this.mAmplitudes.get(i);
                }
            }
            // 上下各绘制一半
            int drawBarHeight = (int) ((((double) amplitude / this.mMaxAmplitude) * ((double) (this.mMaxBarHeight - this.mMinBarHeight)) + this.mMinBarHeight) / 2.0);
            int barStartY = height - drawBarHeight; // 顶部Y坐标
            int barEndY = height + drawBarHeight;
            // 计算X坐标
            float x = startX + i * (mBarWidth + mBarGap);
            canvas.drawLine(x, barStartY, x, barEndY, this.mPaint);
        }
    }
}
