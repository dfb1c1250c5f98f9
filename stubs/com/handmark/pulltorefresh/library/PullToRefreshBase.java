// Stand-in for the pull-to-refresh library (the maker's fork): a vertical layout of a header over the refreshable
// view that the subclass makes (d); the subclass says when its content is at the top (h) or bottom (i).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private final LoadingView headerLayout;
    private final T refreshableView;
    private boolean disableScrollingWhileRefreshing = true;

    @SuppressWarnings("unchecked")
    public PullToRefreshBase(Context context) {
        super(context);
        setOrientation(VERTICAL);
        headerLayout = new LoadingView(context);
        headerLayout.setVisibility(GONE);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = (T) d(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Makes the refreshable view. */
    public abstract View d(Context context);

    /** Whether the content is scrolled to its start, where a pull may begin. */
    public abstract boolean h();

    /** Whether the content is scrolled to its end. */
    public abstract boolean i();

    public T getRefreshableView() {
        return refreshableView;
    }

    public LoadingView getHeaderLayout() {
        return headerLayout;
    }

    public void setDisableScrollingWhileRefreshing(boolean disable) {
        this.disableScrollingWhileRefreshing = disable;
    }

    public boolean isDisableScrollingWhileRefreshing() {
        return disableScrollingWhileRefreshing;
    }

    /** Told when the list is pulled down (from the start) or up (from the end). */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}
