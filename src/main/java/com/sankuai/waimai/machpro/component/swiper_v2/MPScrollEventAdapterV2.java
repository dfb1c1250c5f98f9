/*
 * Turns RecyclerView scroll callbacks into page-change callbacks for one listener. State changes
 * are passed on unchanged. Each scroll reports the first visible item's adapter position, plus how
 * far its leading edge has moved past the pager's pageOffset, both in pixels and as a fraction of
 * the item's size. The layout manager is read once in the constructor, so the pager's RecyclerView
 * must already have a LinearLayoutManager by then.
 */
package com.sankuai.waimai.machpro.component.swiper_v2;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sankuai.waimai.machpro.component.swiper.MPSwiperRecyclerView;

public class MPScrollEventAdapterV2 extends RecyclerView.OnScrollListener {
    public final LinearLayoutManager layoutManager;
    public final MPViewPager viewPager;
    public final MPSwiperRecyclerView recyclerView;
    /**
     * While this is null, both kinds of event are dropped.
     */
    public MPViewPager.OnPageChangeCallback callback;

    public MPScrollEventAdapterV2(MPViewPager viewPager) {
        this.viewPager = viewPager;
        this.recyclerView = viewPager.getRecyclerView();
        this.layoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (this.callback != null) {
            this.callback.onPageScrollStateChanged(newState);
        }

    }

    @Override
    public final void onScrolled(RecyclerView attachedRecyclerView, int dx, int dy) {
        super.onScrolled(attachedRecyclerView, dx, dy);
        int firstVisibleViewPosition = this.layoutManager.findFirstVisibleItemPosition();
        // A value of -1 means nothing is visible, so there is no page to report.
        if (firstVisibleViewPosition == -1) {
            return;
        }
        View firstVisibleView = this.layoutManager.findViewByPosition(firstVisibleViewPosition);
        if (firstVisibleView == null) {
            return;
        }
        int firstVisibleViewHeight = firstVisibleView.getHeight();
        int firstVisibleViewWidth = firstVisibleView.getWidth();
        boolean isLayoutHorizontal = this.layoutManager.getOrientation() == RecyclerView.HORIZONTAL;
        int decoratedStart = isLayoutHorizontal ? firstVisibleView.getLeft() : firstVisibleView.getTop();
        int sizeInLayoutDirection = isLayoutHorizontal ? firstVisibleViewWidth : firstVisibleViewHeight;
        // With pageOffset 40 and the item's left edge at -60, startOffset is 100 px. An item whose
        // edge is still ahead of pageOffset gives a negative value, which is clamped to 0.
        int startOffset = this.viewPager.pageOffset - decoratedStart;
        if (startOffset < 0) {
            startOffset = 0;
        }
        // A zero-size item reports 0 instead of dividing by zero. For the 100 px case above on a
        // 300 px item, the fraction is about 0.33.
        float startOffsetFloat = sizeInLayoutDirection == 0 ? 0.0F : (float)startOffset / (float)sizeInLayoutDirection;
        if (this.callback != null) {
            this.callback.onPageScrolled(firstVisibleViewPosition, startOffsetFloat, startOffset);
        }
    }
}
