/*
 * List fragment whose content is a pull-to-refresh list. Pulling in either direction sets
 * refreshing and calls reload, and the next load result ends the refresh and shows the list.
 * createContentView stores the view in refreshView, and ensureList registers this fragment as its
 * refresh listener. updateErrorView switches the empty and error views according to whether the
 * load produced an exception.
 */
package com.sankuai.android.spawn.base;

import android.view.View;
import android.widget.ListView;

import androidx.loader.content.Loader;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public abstract class PullToRefreshListFragment<D, I> extends ModelItemListFragment<D, I> implements PullToRefreshBase.OnRefreshListener2<ListView> {

    public PullToRefreshListView refreshView;
    public boolean refreshing;

    public View createRefreshableView() {
        PullToRefreshBase<ListView> base = new PullToRefreshListView(getActivity());
        base.getRefreshableView().setDrawSelectorOnTop(true);
        return base;
    }

    @Override
    public void onLoadResult(Loader<D> loader, D data, Exception exception) {
        // Only loads started by a pull call refreshView.m(), and the flag is reset so later loads
        // skip it.
        if (refreshing) {
            refreshView.m();
            refreshing = false;
        }
        if (isAdded()) {
            setListShown(true);
        }
    }

    @Override
    public void updateErrorView(Exception exception, D data) {
        // An exception hides the empty view, and the same flag picks between the two constants
        // below for the error view.
        boolean hasError = exception != null;
        ensureList();
        View emptyView = rootView.findViewById(16711684);
        if (emptyView != null) {
            emptyView.setVisibility(hasError ? View.GONE : View.VISIBLE);
        }
        View errorView = rootView.findViewById(16711685);
        if (errorView != null) {
            int i;
            if (hasError) {
                i = 0;
            } else {
                i = 8;
            }
            errorView.setVisibility(i);
        }
    }

    @Override
    public final View createContentView() {
        // The cast requires any createRefreshableView override to return a PullToRefreshListView.
        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) createRefreshableView();
        this.refreshView = pullToRefreshListView;
        return pullToRefreshListView;
    }

    @Override
    public final void ensureList() {
        super.ensureList();
        if (this.refreshView != null) {
            this.refreshView.setOnRefreshListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.refreshView = null;
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.refreshing = true;
        reload();
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.refreshing = true;
        reload();
    }
}
