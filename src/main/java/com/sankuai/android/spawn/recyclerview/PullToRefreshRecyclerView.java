package com.sankuai.android.spawn.recyclerview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public RecyclerView recyclerView;

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    /**
     * Keeps the created view in recyclerView, which h and i read, so d must have run first.
     */
    @Override
    public final View d(Context context) {
        recyclerView = new RecyclerView(context, null);
        return recyclerView;
    }

    /**
     * True when nothing is laid out, or when the first child is adapter position 0 and its top is
     * exactly 0.
     */
    @Override
    public final boolean h() {
        if (recyclerView.getChildCount() > 0) {
            if (recyclerView.getChildPosition(recyclerView.getChildAt(0)) == 0) {
                return recyclerView.getChildAt(0).getTop() == 0;
            }
            return false;
        }
        return true;
    }

    /**
     * True when nothing is laid out or no adapter is set, or when the last laid-out child is at or
     * past the final adapter position and its bottom does not pass recyclerView's bottom.
     */
    @Override
    public final boolean i() {
        int childCount = recyclerView.getChildCount();
        if (childCount <= 0 || recyclerView.getAdapter() == null) {
            return true;
        }
        if (recyclerView.getChildPosition(recyclerView.getChildAt(childCount - 1)) >= recyclerView.getAdapter().getItemCount() - 1) {
            return recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom() <= recyclerView.getBottom();
        }
        return false;
    }


}
