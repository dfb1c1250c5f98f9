/*
 * Scroll listener that asks the drawer's host for the next page of sessions once the list nears
 * its end. It reads and writes the paging fields kept on DrawerMenuView, setting loading before
 * calling onLoadMore so later scroll events do not request the same page again until the drawer
 * resets the flag.
 */
package com.meituan.longcat.android.common.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class DrawerLoadMoreScrollListener extends RecyclerView.OnScrollListener {
    public final DrawerMenuView drawerMenuView;

    public DrawerLoadMoreScrollListener(DrawerMenuView drawerMenuView) {
        this.drawerMenuView = drawerMenuView;
    }

    @Override
    public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The cast assumes a LinearLayoutManager, which DrawerMenuView installs in initView.
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (lm == null) {
            return;
        }
        lm.getChildCount();
        int totalItemCount = lm.getItemCount();
        int lastVisibleItem = lm.findLastVisibleItemPosition();
        // 滑到倒数第二项时加载下一页
        if (!this.drawerMenuView.loading && this.drawerMenuView.hasMore && lastVisibleItem >= totalItemCount - 2) {
            // Set even when no listener is present, so paging stays blocked until onLoadFinished
            // or setSessionList clears it.
            this.drawerMenuView.loading = true;
            if (this.drawerMenuView.listener != null) {
                // lastTimestamp is the timestamp of the last session passed to setSessionList, or
                // construction time before any list arrives.
                this.drawerMenuView.listener.onLoadMore(this.drawerMenuView.lastTimestamp);
            }
        }
    }
}
