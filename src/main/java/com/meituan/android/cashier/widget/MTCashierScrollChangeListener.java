/*
 * Callback that NSCScrollView fires with its new and previous scroll offsets on each scroll
 * change.
 */
package com.meituan.android.cashier.widget;

import android.widget.ScrollView;

@FunctionalInterface
public interface MTCashierScrollChangeListener {
    void onScrollChanged(ScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
}
