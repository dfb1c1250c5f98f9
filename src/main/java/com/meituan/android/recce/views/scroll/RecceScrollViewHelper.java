/*
 * Static helpers for the scroll views: they turn the current scroll state into named events for
 * the event dispatcher and map over-scroll mode strings to View constants. Each dispatch method
 * builds a ScrollEvent from the scroll view and its first child through getScrollEvent. It skips
 * the dispatch when there is no child. Otherwise it sends the event's JSON under a fixed numeric
 * code and event name. The codes 1024 to 1028 each pair with one of the five event names.
 */
package com.meituan.android.recce.views.scroll;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.recce.events.ViewRecceEvent;
import com.meituan.android.recce.exception.JSApplicationIllegalArgumentException;
import com.meituan.android.recce.views.base.RecceUIManagerUtils;

public class RecceScrollViewHelper {

    public static final String AUTO = "auto";
    public static final String OVER_SCROLL_ALWAYS = "always";
    public static final String OVER_SCROLL_NEVER = "never";

    public static final int SNAP_ALIGNMENT_DISABLED = 0;

    public static final long MOMENTUM_DELAY = 20;

    public static void dispatchScrollBeginDragEvent(ViewGroup scrollView) {
        ScrollEvent event =
                getScrollEvent(scrollView, ScrollEvent.ScrollEventType.BEGIN_DRAG);
        // No content child means no event, so nothing is dispatched.
        if (event == null) {
            return;
        }
        // Sent through the dispatcher looked up for this view, with the view's id as the event
        // target.
        RecceUIManagerUtils.getRecceEventDispatcher(scrollView).e(
                ViewRecceEvent.createWithData(scrollView.getId(), 1027,
                        "onScrollBeginDrag", event.getEventJson()));
    }

    public static void dispatchScrollEndDragEvent(ViewGroup scrollView) {
        ScrollEvent event =
                getScrollEvent(scrollView, ScrollEvent.ScrollEventType.END_DRAG);
        if (event == null) {
            return;
        }
        RecceUIManagerUtils.getRecceEventDispatcher(scrollView).e(
                ViewRecceEvent.createWithData(scrollView.getId(), 1028,
                        "onScrollEndDrag", event.getEventJson()));
    }

    public static void dispatchScrollEvent(ViewGroup scrollView) {
        ScrollEvent event =
                getScrollEvent(scrollView, ScrollEvent.ScrollEventType.SCROLL);
        if (event == null) {
            return;
        }
        RecceUIManagerUtils.getRecceEventDispatcher(scrollView).e(
                ViewRecceEvent.createWithData(scrollView.getId(), 1026, "onScroll",
                        event.getEventJson()));
    }

    public static void dispatchScrollMomentumBeginEvent(ViewGroup scrollView) {
        ScrollEvent event =
                getScrollEvent(scrollView, ScrollEvent.ScrollEventType.MOMENTUM_BEGIN);
        if (event == null) {
            return;
        }
        RecceUIManagerUtils.getRecceEventDispatcher(scrollView).e(
                ViewRecceEvent.createWithData(scrollView.getId(), 1024,
                        "onMomentumScrollBegin", event.getEventJson()));
    }

    public static void dispatchScrollMomentumEndEvent(ViewGroup scrollView) {
        ScrollEvent event =
                getScrollEvent(scrollView, ScrollEvent.ScrollEventType.MOMENTUM_END);
        if (event == null) {
            return;
        }
        RecceUIManagerUtils.getRecceEventDispatcher(scrollView).e(
                ViewRecceEvent.createWithData(scrollView.getId(), 1025,
                        "onMomentumScrollEnd", event.getEventJson()));
    }

    private static ScrollEvent getScrollEvent(ViewGroup scrollView, ScrollEvent.ScrollEventType type) {
        // The first child is treated as the content: its size gives the content width and height,
        // while the scroll view's own size gives the viewport.
        View contentView = scrollView.getChildAt(0);
        if (contentView == null) {
            return null;
        }
        return ScrollEvent.obtain(
                type,
                scrollView.getScrollX(),
                scrollView.getScrollY(),
                contentView.getWidth(),
                contentView.getHeight(),
                scrollView.getWidth(),
                scrollView.getHeight());
    }

    public static int parseOverScrollMode(String jsOverScrollMode) {
        // Null and "auto" both map to OVER_SCROLL_IF_CONTENT_SCROLLS. Matching is exact and
        // case-sensitive, so "Always" falls through to the exception.
        if (jsOverScrollMode == null || jsOverScrollMode.equals("auto")) {
            return View.OVER_SCROLL_IF_CONTENT_SCROLLS;
        } else if (jsOverScrollMode.equals(OVER_SCROLL_ALWAYS)) {
            return View.OVER_SCROLL_ALWAYS;
        } else if (jsOverScrollMode.equals(OVER_SCROLL_NEVER)) {
            return View.OVER_SCROLL_NEVER;
        } else {
            throw new JSApplicationIllegalArgumentException("wrong overScrollMode: " + jsOverScrollMode);
        }
    }
}
