/*
 * Base RecyclerView adapter for items of type T that uses the adapter position as the item id, so
 * position 3 yields id 3.
 */
package com.sankuai.android.spawn.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerAdapter<T> extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        throw null;
    }
}
