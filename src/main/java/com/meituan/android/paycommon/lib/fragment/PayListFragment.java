/*
 * Hosts a list screen that builds its own layout in code: a full-size holder with an empty-state
 * view and a ListView stacked inside, plus a hidden bottom strip above them. The adapter is made
 * in onCreate, the layout in onCreateView, and ensureList then finds the list, wires the click
 * listeners and attaches the adapter. Item clicks are turned into adapter positions before
 * reaching onListItemClick. The request callbacks hide the list holder while a first load runs and
 * show it again once the request ends.
 */
package com.meituan.android.paycommon.lib.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.common.utils.BrandUtils;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paycommon.lib.R;
import com.meituan.android.paycommon.lib.assist.PayBaseAdapter;

public abstract class PayListFragment extends PayBaseFragment
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, IRequestCallback {
    // android.R.id.empty
    private static final int EMPTY_VIEW_ID = android.R.id.empty;
    /**
     * Supplied by the subclass's createAdapter in onCreate, so it is set before ensureList runs
     * from onViewCreated.
     */
    public PayBaseAdapter adapter;
    public View emptyView;
    public ListView listView;
    public View listViewHolder;
    public Handler handler = new Handler();
    /**
     * Posted by ensureList and removed in onDestroyView before listView is cleared, so it never
     * runs after the view is torn down.
     */
    public Runnable focusRunnable = new Runnable() {
        public final void run() {
            PayListFragment.this.listView.focusableViewAvailable(PayListFragment.this.listView);
        }
    };
    public FrameLayout bottomContainer;

    /**
     * Idempotent: once listView is set, later calls return at once, which lets setListShown and
     * the click handlers call it freely.
     */
    public final void ensureList() {
        if (listView != null) {
            return;
        }
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Content view not yet created");
        }
        // The view from onCreateView is the outer FrameLayout, so the lookup branch below is the
        // one normally taken.
        if (view instanceof ListView) {
            listView = (ListView) view;
        } else {
            emptyView = view.findViewById(EMPTY_VIEW_ID);
            listViewHolder = view.findViewById(R.id.pay__dynastic_view_listviewholder);
            View findViewById = view.findViewById(android.R.id.list);
            if (findViewById != null) {
                if (findViewById instanceof ListView) {
                    listView = (ListView) findViewById;
                    if (emptyView != null) {
                        listView.setEmptyView(emptyView);
                    }
                } else {
                    throw new RuntimeException("Content has view with id attribute 'android.R.id.list' that is not a ListView class");
                }
            } else {
                throw new RuntimeException("Your content must have a ListView whose id attribute is 'android.R.id.list'");
            }
        }
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setAdapter(adapter);
        // setListShown calls ensureList again, which returns at once because listView was assigned
        // above.
        if (adapter.getCount() == 0) {
            setListShown(false);
        }
        handler.post(focusRunnable);
    }

    public View createListView() {
        ListView listView = new ListView(getActivity());
        listView.setId(android.R.id.list);
        listView.setDrawSelectorOnTop(false);
        return listView;
    }

    @Override
    public final void onDestroyView() {
        // Removed first so the queued runnable cannot reach listView after it is set to null
        // below.
        handler.removeCallbacks(focusRunnable);
        // Cleared so that ensureList looks the views up again in the next view created for this
        // fragment.
        listView = null;
        listViewHolder = null;
        emptyView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ensureList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = createAdapter();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        FragmentActivity activity = getActivity();
        FrameLayout frameLayout = new FrameLayout(activity);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and gravity 17 below is CENTER.
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        FrameLayout frameLayout2 = new FrameLayout(activity);
        frameLayout2.setId(R.id.pay__dynastic_view_listviewholder);
        FrameLayout frameLayout3 = new FrameLayout(getActivity());
        TextView textView = new TextView(getActivity());
        textView.setText(getString(R.string.paycommon__fetch_data_empty));
        textView.setId(R.id.pay__dynastic_view_emptyview);
        frameLayout3.addView(textView, new FrameLayout.LayoutParams(-2, -2, 17));
        // Gets the platform empty id so that ensureList can find it and hand it to the list as its
        // empty view.
        frameLayout3.setId(EMPTY_VIEW_ID);
        frameLayout2.addView(frameLayout3, new FrameLayout.LayoutParams(-1, -1));
        // Added after the empty frame, so the list is drawn on top of it inside the holder.
        frameLayout2.addView(createListView(), new FrameLayout.LayoutParams(-1, -1));
        frameLayout.addView(frameLayout2, new FrameLayout.LayoutParams(-1, -1));
        bottomContainer = new FrameLayout(getContext());
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM);
        bottomContainer.setBackgroundColor(Color.WHITE);
        bottomContainer.setVisibility(View.GONE);
        // Added to the outer frame, not the holder, so setListShown never hides it.
        frameLayout.addView(bottomContainer, layoutParams);
        return frameLayout;
    }

    public void onListItemClick(ListView listView, View view, int i, long j) {
    }

    public abstract PayBaseAdapter createAdapter();

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (adapter != null) {
            ensureList();
            int headerViewsCount = listView.getHeaderViewsCount();
            // Positions count header rows. With 2 headers and 5 items, positions 2 to 6 become 0
            // to 4, and header or footer positions are skipped.
            if (i >= headerViewsCount && i < adapter.getCount() + headerViewsCount) {
                onListItemClick((ListView) adapterView, view, i - headerViewsCount, j);
            }
        }
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (adapter != null) {
            ensureList();
            int headerViewsCount = listView.getHeaderViewsCount();
            if (i >= headerViewsCount && i < adapter.getCount() + headerViewsCount) {
                ListView listView = (ListView) adapterView;
            }
        }
        return false;
    }

    /**
     * Toggles the holder, which hides the list and the empty view together.
     */
    public final void setListShown(boolean z) {
        ensureList();
        if (z) {
            listViewHolder.setVisibility(View.VISIBLE);
        } else {
            listViewHolder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestStart(int taskId) {
        // The list is hidden only when it has no rows yet, so refreshing a filled list keeps its
        // content on screen.
        if (listView == null || listView.getAdapter() == null || listView.getAdapter().getCount() <= 0) {
            setListShown(false);
            setNavigationEnabled(BrandUtils.isBrandMode);
        }
    }

    @Override
    public void onRequestFinal(int taskId) {
        // Shown whatever the request's outcome, so the empty view can appear when nothing was
        // loaded.
        setListShown(true);
        hideProgress();
    }
}
