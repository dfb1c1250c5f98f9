// Stand-in for the pull-to-refresh library's scroll view variant: a ScrollView under the pull header.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {
    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    @Override
    public ScrollView d(Context context) {
        return new ScrollView(context, null);
    }

    @Override
    public boolean h() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    public boolean i() {
        ScrollView view = getRefreshableView();
        View child = view.getChildAt(0);
        // No child counts as at the end here; the library answers false then.
        return child == null || view.getScrollY() >= child.getHeight() - view.getHeight();
    }
}
