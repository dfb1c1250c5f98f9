/*
 * Two-method callback interface with RecyclerView's scroll callbacks: scroll offsets dx and dy,
 * and scroll-state changes.
 */
package com.meituan.android.pt.mtsuggestion.interfaces;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 监听列表滚动
 */
public interface OnScrollListener {

    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    void onScrollStateChanged(RecyclerView recyclerView, int newState);
}
