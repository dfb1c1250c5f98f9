// Stand-in for the platform SDK's base list fragment (a fragment that shows a list): a root frame holding the content view made by
// createContentView (a ListView with id android.R.id.list by default), a progress bar until setListShown(true), and hidden empty
// (0xff0004) and error (0xff0005) views.
package com.sankuai.android.spawn.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class BaseListFragment extends BaseFragment {
    public View rootView;
    public ListView listView;
    public ListAdapter listAdapter;
    public View contentView;
    public ProgressBar progressView;

    /** The view that holds the list; a plain ListView here. */
    public View createContentView() {
        return new ListView(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        contentView = createContentView();
        root.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView empty = new TextView(getActivity());
        empty.setId(0xff0004);
        empty.setVisibility(View.GONE);
        root.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView error = new TextView(getActivity());
        error.setId(0xff0005);
        error.setVisibility(View.GONE);
        root.addView(error, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progressView = new ProgressBar(getActivity());
        root.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        contentView.setVisibility(View.GONE);
        rootView = root;
        ensureList();
        return root;
    }

    /** Finds the list in the content view and gives it the adapter. */
    public void ensureList() {
        if (listView == null && contentView != null) {
            View view = contentView instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) contentView).getRefreshableView() : contentView;
            if (view instanceof ListView) {
                listView = (ListView) view;
                listView.setId(android.R.id.list);
            }
        }
        if (listView != null && listAdapter != null && listView.getAdapter() != listAdapter) {
            listView.setAdapter(listAdapter);
        }
    }

    public void setListAdapter(ListAdapter adapter) {
        listAdapter = adapter;
        ensureList();
    }

    /** Shows the content in place of the progress bar, or the other way round. */
    public void setListShown(boolean shown) {
        if (contentView != null) {
            contentView.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
        if (progressView != null) {
            progressView.setVisibility(shown ? View.GONE : View.VISIBLE);
        }
    }

    /** Loads the list again; subclasses with a loader restart it. */
    public void reload() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listView = null;
        contentView = null;
        progressView = null;
        rootView = null;
    }
}
