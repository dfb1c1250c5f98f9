/*
 * Caps the ListView's height at maxHeight, given in density-independent pixels, whenever maxHeight
 * is positive; otherwise it measures as a plain ListView. setMaxHeight stores the limit and
 * requests a layout so that onMeasure applies it.
 */
package com.meituan.android.widget;

import android.content.Context;
import android.widget.ListView;

/**
 * 高度受限的ListView.
 */
public class HeightLimitedListView extends ListView {

    public int maxHeight = -1; // dip

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public HeightLimitedListView(Context context) {
        super(context);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) { // 只有指定了maxHeight才会起作用
            int height = (int) (maxHeight * getResources().getDisplayMetrics().density);
            int size = MeasureSpec.getSize(heightMeasureSpec);
            // The spec becomes AT_MOST with the smaller of the parent's size and the limit. For
            // example, maxHeight 200 at density 2.0 gives 400 px, so a 900 px parent size yields
            // AT_MOST 400.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(size <= height ? size : height, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置最大高度限长, 单位dip
     *
     * @param maxHeight 最大高度
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }
}
