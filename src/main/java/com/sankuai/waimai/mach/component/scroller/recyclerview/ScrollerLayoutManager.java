/*
 * A LinearLayoutManager whose orientation comes from a Builder, which carries the context and an
 * orientation left at 0 unless set. It also defines a listener interface for item selection, first
 * display and scroll events, held in a public field for callers to set.
 */
package com.sankuai.waimai.mach.component.scroller.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class ScrollerLayoutManager extends LinearLayoutManager {

    public interface OnItemChangeListener {
        // 当前item滚动到正在被选中
        void onItemSelected(int position);

        // 第一次显示
        void onFirstShow();

        // 开始滚动
        void onScrollStart(int position);

        // 滚动结束
        void onScrollEnd(int position);

        // 通知调用方当前所在的item
        void onNotification(int position);

        void onItemScrollStateChanged(int newState);
    }

    public OnItemChangeListener itemChangeListener;

    /**
     * Only the Builder's context and orientation are read here.
     */
    public ScrollerLayoutManager(Builder builder) {
        super(builder.context);
        setOrientation(builder.orientation);
    }

    public static class Builder {
        public Context context;

        // 默认为0，即水平滚动
        public int orientation;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
