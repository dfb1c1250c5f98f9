// Stand-in for the pull-to-refresh library's list variant: a ListView under the pull header; m() ends a refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    /** The listener of pulls (the stand-in base tracks no drag gestures, so none is reported yet). */
    public OnRefreshListener2<ListView> refreshListener;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    @Override
    public ListView d(Context context) {
        return new ListView(context);
    }

    @Override
    public boolean h() {
        ListView list = getRefreshableView();
        View first = list.getChildAt(0);
        return list.getCount() == 0 || (list.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= list.getPaddingTop()));
    }

    @Override
    public boolean i() {
        ListView list = getRefreshableView();
        View last = list.getChildAt(list.getChildCount() - 1);
        return list.getCount() == 0 || (list.getLastVisiblePosition() == list.getCount() - 1
                && (last == null || last.getBottom() <= list.getHeight() - list.getPaddingBottom()));
    }

    public void setOnRefreshListener(OnRefreshListener2<ListView> listener) {
        refreshListener = listener;
    }

    /** Ends the refresh: the header hides. */
    public void m() {
        getHeaderLayout().setVisibility(GONE);
    }
}
