/*
 * ScrollView that forwards each scroll change to a single optional MTCashierScrollChangeListener
 * and ignores calls to its scrollTo override unless its scrollable flag is set. NSCAutoScroller
 * reads the same flag to stop its animation.
 */
package com.meituan.android.cashier.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NSCScrollView extends ScrollView {

    public MTCashierScrollChangeListener onScrollChangeListener;
    /**
     * Defaults to false, so calls to the scrollTo override do nothing until setScrollable(true) is
     * called.
     */
    public boolean scrollable;

    public NSCScrollView(Context context) {
        super(context);
    }

    public NSCScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass is notified first, and the listener runs after it with this view as the
        // source.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener != null) {
            onScrollChangeListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangeListener(MTCashierScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    @Override
    public final void scrollTo(int x, int y) {
        if (scrollable) {
            super.scrollTo(x, y);
        }
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
