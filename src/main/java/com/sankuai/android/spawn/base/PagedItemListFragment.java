/*
 * Pull-to-refresh list fragment that loads pages through a single loader with id 100, built around
 * a PageIterator kept on the fragment. onCreateLoader creates the iterator on first use or when
 * the "refresh" argument is true, then wraps it in a PageLoader. onLoadResult copies getItems()
 * into the adapter and takes down the loading footer. reload restarts the loader with refresh set,
 * while loadNextPage restarts it with no arguments so the same iterator is reused. onScroll
 * records how far into the data rows the user has seen, leaving out header and footer rows.
 */
package com.sankuai.android.spawn.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.Loader;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sankuai.android.spawn.R;
import com.sankuai.android.spawn.task.PageLoader;
import com.sankuai.android.spawn.utils.MptUtils;
import com.sankuai.model.CollectionUtils;
import com.sankuai.model.pager.PageIterator;

import java.util.ArrayList;
import java.util.Objects;

@Deprecated
public abstract class PagedItemListFragment<D, I> extends PullToRefreshListFragment<D, I> implements AbsListView.OnScrollListener {

    /**
     * Inflated in onCreateView, then stopped and set to null in onDestroyView, so it is only
     * usable while the view exists.
     */
    public PointsLoopView loadingFooter;
    public boolean loading;
    /**
     * Kept across loads, and replaced only when null or on a refresh.
     */
    public PageIterator<D> pageIterator;
    /**
     * Highest data-row position seen, without headers. It is -1 until the first scroll and again
     * after reload.
     */
    public int maxVisibleIndex = -1;
    public int scrollPosition;
    /**
     * End of the currently visible data range, which onResume copies into maxVisibleIndex.
     */
    public int visibleEnd = -1;

    public abstract BaseListAdapter<I> createAdapter();

    public abstract PageIterator createPageIterator();

    @Override
    public final View createRefreshableView() {
        PullToRefreshListView view = new PullToRefreshListView(getActivity());
        view.getRefreshableView().setDrawSelectorOnTop(true);
        return view;
    }

    @Override
    public final void reload() {
        maxVisibleIndex = -1;
        visibleEnd = -1;
        // Loader calls need an attached fragment, so reload does nothing while detached.
        if (isAdded()) {
            Bundle args = new Bundle();
            // onCreateLoader reads this flag and builds a fresh page iterator.
            args.putBoolean("refresh", true);
            getLoaderManager().restartLoader(100, args, this);
        }
    }

    @Override
    public final void onLoadResult(Loader<D> loader, D data, Exception exception) {
        super.onLoadResult(loader, data, exception);
        // The cast relies on onCreateLoader, which only ever builds PageLoaders for this fragment.
        PageLoader pageLoader = (PageLoader) loader;
        if (exception != null) {
            exception.printStackTrace();
        }
        // The loader's iterator is adopted only when none is held, so the one made in
        // onCreateLoader wins.
        if (pageIterator == null) {
            pageIterator = pageLoader.pageIterator;
        }
        if (getActivity() != null) {
            ((AppCompatActivity) getActivity()).setSupportProgressBarIndeterminateVisibility(false);
        }
        loading = false;
        if (listAdapter == null) {
            setListAdapter(createAdapter());
        }
        ArrayList<I> dataSource = new ArrayList<>();
        if (getItems() != null) {
            dataSource.addAll(getItems());
        }
        // With no items the adapter is given an empty list, so earlier rows are cleared.
        if (listAdapter != null) {
            BaseListAdapter adapter = (BaseListAdapter) listAdapter;
            Objects.requireNonNull(adapter);
            adapter.items = new ArrayList<>(dataSource);
            adapter.notifyDataSetChanged();
        }
        // Throws NullPointerException if neither onCreateLoader nor the loader supplied an
        // iterator.
        Objects.requireNonNull(pageIterator);
        loadingFooter.stop();
        ensureList();
        listView.removeFooterView(loadingFooter);
    }

    @Override
    public final void updateErrorView(Exception exception, D data) {
        if (pageIterator != null) {
            Objects.requireNonNull(pageIterator);
        }
        super.updateErrorView(exception, data);
    }

    public final void loadNextPage() {
        listAdapter.getCount();
        // Resets the footer to the loading text and restarts its dots, then disables it so it
        // takes no taps while the page loads.
        loadingFooter.setText(R.string.page_footer_loading);
        loadingFooter.stop();
        loadingFooter.start();
        loadingFooter.setEnabled(false);
        // Null args make refresh false in onCreateLoader, so the existing iterator is kept.
        getLoaderManager().restartLoader(100, null, this);
    }

    @Override
    public final Loader<D> onCreateLoader(int id, Bundle args) {
        // Marks a load in progress and shows the activity's indeterminate progress; onLoadResult
        // clears both.
        loading = true;
        if (getActivity() != null) {
            ((AppCompatActivity) getActivity()).setSupportProgressBarIndeterminateVisibility(true);
        }
        boolean refresh = false;
        if (args != null) {
            refresh = args.getBoolean("refresh");
        }
        if (pageIterator == null || refresh) {
            pageIterator = createPageIterator();
        }
        PageIterator<D> iterator = pageIterator;
        FragmentActivity activity = getActivity();
        MptUtils.buildPagePath(this);
        PageLoader<D> pageLoader = new PageLoader<>(activity, iterator);
        return pageLoader;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ListView listView = view.findViewById(android.R.id.list);
        // Inflated with the list as parent for layout params but not attached; a click on it loads
        // the next page.
        loadingFooter = (PointsLoopView) inflater.inflate(R.layout.list_footer_more, listView, false);
        loadingFooter.setEnabled(false);
        loadingFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                loadNextPage();
            }
        });
        return view;
    }

    @Override
    public final void onDestroyView() {
        ensureList();
        // Stops scroll callbacks to this fragment before the base class tears the view down.
        listView.setOnScrollListener(null);
        super.onDestroyView();
        // Cancels pending dot callbacks before the footer reference is dropped.
        loadingFooter.stop();
        loadingFooter = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (isVisible()) {
            maxVisibleIndex = visibleEnd;
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ensureList();
        if (listView != null) {
            // Example: 1 header, 1 footer, totalItemCount 22, firstVisibleItem 15,
            // visibleItemCount 7 gives end 22 > 21, so maxVisibleIndex becomes 22 - 1 - 1 = 20,
            // the number of data rows.
            int end = firstVisibleItem + visibleItemCount;
            if (end > totalItemCount - listView.getFooterViewsCount()) {
                maxVisibleIndex = totalItemCount - listView.getFooterViewsCount() - listView.getHeaderViewsCount();
                visibleEnd = maxVisibleIndex;
            } else {
                // Example: end 10 with 1 header gives 9. That replaces maxVisibleIndex only if
                // larger, while visibleEnd always takes it.
                if (end - listView.getHeaderViewsCount() > maxVisibleIndex) {
                    maxVisibleIndex = end - listView.getHeaderViewsCount();
                }
                visibleEnd = end - listView.getHeaderViewsCount();
            }
        }
        int newScrollPosition = firstVisibleItem + visibleItemCount;
        if (scrollPosition != newScrollPosition) {
            scrollPosition = newScrollPosition;
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ensureList();
        // Registers this fragment for onScroll; onDestroyView removes it.
        listView.setOnScrollListener(this);
    }
}
