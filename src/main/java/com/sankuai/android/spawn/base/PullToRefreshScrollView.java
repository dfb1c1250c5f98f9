/*
 * Pull-to-refresh scroll view that reports the vertical scroll offset of its inner ScrollView to
 * one optional listener.
 */
package com.sankuai.android.spawn.base;

import android.content.Context;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.R;

public class PullToRefreshScrollView extends com.handmark.pulltorefresh.library.PullToRefreshScrollView {
    public ScrollViewListener scrollListener;

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public interface ScrollViewListener {
        void onScroll(int i);
    }

    /**
     * Builds the inner ScrollView with the library's scrollview id, plus a tree observer that
     * passes getScrollY to scrollListener on each scroll change; with no listener set, changes are
     * ignored.
     */
    @Override
    public final ScrollView d(Context context) {
        ScrollView view = new ScrollView(context, null);
        view.setId(R.id.scrollview);
        view.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public final void onScrollChanged() {
                ScrollViewListener listener = scrollListener;
                if (listener != null) {
                    listener.onScroll(view.getScrollY());
                }
            }
        });
        return view;
    }

    /**
     * Replaces any earlier listener; null turns reporting off.
     */
    public void setOnScrollListener(ScrollViewListener listener) {
        scrollListener = listener;
    }
}
