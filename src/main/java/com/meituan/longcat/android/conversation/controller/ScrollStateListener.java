package com.meituan.longcat.android.conversation.controller;

import androidx.recyclerview.widget.RecyclerView;

/** Keeps the controller's scroll state in sync with the RecyclerView. */
class ScrollStateListener extends RecyclerView.OnScrollListener {
    public final ScrollController controller;

    public ScrollStateListener(ScrollController scrollController) {
        this.controller = scrollController;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
        // 0 is the idle state. 1 and 2 (dragging and settling) both count as SCROLLING. Other
        // values leave the state unchanged.
        if (i == 0) {
            this.controller.scrollState = ScrollController.ScrollState.IDLE;
        } else if (i == 1 || i == 2) {
            this.controller.scrollState = ScrollController.ScrollState.SCROLLING;
        }
    }
}
