/*
 * Keeps a chat RecyclerView pinned to its last message. It shares the message list with its owner,
 * reads its size to find the last position, and tracks IDLE or SCROLLING through its own calls and
 * the listener it creates, stopping a running scroll before starting another. paused blocks both
 * bottom-scroll entry points and autoScroll only scrollToBottom, while reset restores both
 * together with IDLE. When the target row is not laid out, the scroll is deferred to a posted
 * runnable or falls back to the layout manager.
 */
package com.meituan.longcat.android.conversation.controller;

import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.android.neohybrid.protocol.bridge.BridgeRunnable;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;

import java.util.List;

public class ScrollController {
    /**
     * May be null; getRecyclerView then finds the view by climbing from the first laid-out row,
     * but stopping a running scroll uses only this field.
     */
    public RecyclerView recyclerView;
    public boolean autoScroll = true;
    public boolean paused = false;
    public ScrollState scrollState = ScrollState.IDLE;
    public final LinearLayoutManager layoutManager;
    public final List<UITextMessage> messages;
    /**
     * scrollState follows real drags and flings only once this listener is added to the
     * RecyclerView; otherwise it changes only through this class's own calls.
     */
    public RecyclerView.OnScrollListener scrollListener;

    public enum ScrollPriority {
        HIGH,
        NORMAL,
        LOW
    }

    public enum ScrollState {
        IDLE,
        SCROLLING,
        PENDING
    }

    public enum ScrollType {
        IMMEDIATE,
        SMOOTH
    }

    public ScrollController(LinearLayoutManager linearLayoutManager, List<UITextMessage> list) {
        this.layoutManager = linearLayoutManager;
        this.messages = list;
        this.scrollListener = new ScrollStateListener(this);
    }

    /**
     * Walks up the parent chain from an item view and returns the first RecyclerView ancestor, or
     * null when the chain ends without one.
     */
    public final RecyclerView findRecyclerView(View view) {
        ViewParent parent = view.getParent();
        while (parent != null && !(parent instanceof RecyclerView)) {
            parent = parent.getParent();
        }
        if (parent instanceof RecyclerView) {
            return (RecyclerView) parent;
        }
        return null;
    }

    public final RecyclerView getRecyclerView() {
        View findViewByPosition;
        if (this.recyclerView != null) {
            return this.recyclerView;
        }
        // Uses position 0 as the anchor, so when the first row is not laid out, e.g. after
        // scrolling far down, this returns null.
        LinearLayoutManager linearLayoutManager = this.layoutManager;
        RecyclerView view = null;
        if (linearLayoutManager != null) {
            findViewByPosition = linearLayoutManager.findViewByPosition(0);
        } else {
            findViewByPosition = null;
        }
        if (findViewByPosition != null) {
            view = findRecyclerView(findViewByPosition);
        }
        return view;
    }

    public final void reset() {
        this.paused = false;
        this.autoScroll = true;
        this.scrollState = ScrollState.IDLE;
    }

    public final void scrollToBottom() {
        if (this.paused) {
            return;
        }
        // At least two messages are required; with one or none nothing scrolls.
        if (this.autoScroll && !this.paused && this.messages.size() >= 2) {
            RecyclerView targetView;
            int size = this.messages.size() - 1;
            // A laid-out last row allows an exact pixel scroll; otherwise it falls through to a
            // position scroll.
            View findViewByPosition = this.layoutManager.findViewByPosition(size);
            if (findViewByPosition != null) {
                if (this.recyclerView != null) {
                    targetView = this.recyclerView;
                } else {
                    targetView = findRecyclerView(findViewByPosition);
                }
                if (targetView == null) {
                    return;
                }
                // distance the last item still extends below the visible area
                int bottom = (findViewByPosition.getBottom() - targetView.getHeight()) + targetView.getPaddingBottom();
                if (bottom > 0) {
                    // Only a running scroll on the recyclerView field is stopped; a view found by
                    // climbing is not.
                    if (this.scrollState == ScrollState.SCROLLING) {
                        RecyclerView recyclerView = this.recyclerView;
                        if (recyclerView != null) {
                            recyclerView.stopScroll();
                        }
                    }
                    targetView.smoothScrollBy(0, bottom);
                    // Marked SCROLLING right away; IDLE comes back only through the listener or
                    // reset.
                    this.scrollState = ScrollState.SCROLLING;
                    return;
                }
                return;
            }
            scrollToPositionSafely(size, ScrollType.SMOOTH);
        }
    }

    public final void scrollToBottomSmooth() {
        if (this.paused) {
            return;
        }
        // Unlike scrollToBottom, this ignores autoScroll and works with a single message.
        scrollToLastItem(ScrollType.SMOOTH);
    }

    public final void scrollToLastItem(ScrollType scrollType) {
        // An empty list has no last position, since size minus one would be -1.
        if (this.messages.size() == 0) {
            return;
        }
        int size = this.messages.size() - 1;
        if (this.scrollState == ScrollState.SCROLLING) {
            RecyclerView recyclerView = this.recyclerView;
            if (recyclerView != null) {
                recyclerView.stopScroll();
            }
        }
        scrollToPositionSafely(size, scrollType);
    }

    /**
     * Smooth-scrolls when a RecyclerView can be found; otherwise it jumps the layout manager
     * without changing scrollState.
     */
    public final void scrollToPositionNow(int position) {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView == null) {
            LinearLayoutManager linearLayoutManager = this.layoutManager;
            if (linearLayoutManager != null) {
                linearLayoutManager.scrollToPosition(position);
                return;
            }
            return;
        }
        recyclerView.smoothScrollToPosition(position);
        this.scrollState = ScrollState.SCROLLING;
    }

    /**
     * scrollType only reaches the posted BridgeRunnable; a laid-out target always takes
     * scrollToPositionNow's smooth scroll.
     */
    public final void scrollToPositionSafely(int position, ScrollType scrollType) {
        if (this.layoutManager.findViewByPosition(position) != null) {
            scrollToPositionNow(position);
            return;
        }
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            // Posting defers the scroll to a later turn of the view's message queue, after the
            // current layout work, when the row may exist.
            recyclerView.post(new BridgeRunnable(this, position, scrollType, recyclerView, 2));
            return;
        }
        // With no RecyclerView at all, an instant layout-manager jump is the last resort.
        LinearLayoutManager linearLayoutManager = this.layoutManager;
        if (linearLayoutManager != null) {
            linearLayoutManager.scrollToPosition(position);
        }
    }
}
