/*
 * Moves a PageNumberView one page back (actionType 0) or forward (any other value), keeping
 * currentPage between 1 and totalPages.
 */
package com.meituan.longcat.android.common.view;

import android.view.View;

// 页码翻页点击监听
public final class PageNavigationClickListener implements View.OnClickListener {
    public final PageNumberView pageNumberView;
    public final int actionType; // 0: 上一页, 1: 下一页

    public PageNavigationClickListener(PageNumberView pageNumberView, int actionType) {
        this.pageNumberView = pageNumberView;
        this.actionType = actionType;
    }

    @Override
    public final void onClick(View v) {
        if (actionType == 0) { // 上一页
            // At a boundary the tap does nothing and the listener is not called. Otherwise the
            // controls are refreshed before onPageChanged receives the new page.
            if (pageNumberView.currentPage > 1) {
                pageNumberView.currentPage--;
                pageNumberView.updateControls();
                if (pageNumberView.pageChangeListener != null) {
                    pageNumberView.pageChangeListener.onPageChanged(pageNumberView.currentPage);
                }
            }
        } else { // 下一页
            // Going forward from page 3 of 5 yields page 4, and both arrows stay enabled.
            if (pageNumberView.currentPage < pageNumberView.totalPages) {
                pageNumberView.currentPage++;
                pageNumberView.updateControls();
                if (pageNumberView.pageChangeListener != null) {
                    pageNumberView.pageChangeListener.onPageChanged(pageNumberView.currentPage);
                }
            }
        }
    }
}
