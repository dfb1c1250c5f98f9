package com.meituan.longcat.android.conversation;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The chat list's layout manager. Streaming replies change the list from several threads' posts;
 * RecyclerView's known "Inconsistency detected" IndexOutOfBoundsException during such a layout is
 * logged and the layout is left to the next pass instead of crashing the screen.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            android.util.Log.e("WrapContentLinearLayoutManager", "onLayoutChildren", e);
        }
    }
}
