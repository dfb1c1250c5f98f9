package com.meituan.longcat.android.conversation.controller;

import androidx.recyclerview.widget.RecyclerView;

/** Keeps the controller's scroll state in sync with the RecyclerView. */
class ScrollStateListener extends RecyclerView.OnScrollListener {
    public final ScrollController controller;

    public ScrollStateListener(ScrollController scrollController) {
        this.controller = scrollController;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Dragging and settling both count as SCROLLING. Other values leave the state unchanged.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            this.controller.scrollState = ScrollController.ScrollState.IDLE;
        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
            this.controller.scrollState = ScrollController.ScrollState.SCROLLING;
        }
    }
}
