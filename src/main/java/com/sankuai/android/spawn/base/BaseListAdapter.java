/*
 * Backs a BaseAdapter with a public, possibly null ArrayList: a null list counts as empty, and
 * each item's id is its position.
 */
package com.sankuai.android.spawn.base;

import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    public ArrayList<T> items;

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final T getItem(int position) {
        // With a non-null list, an out-of-range position throws as ArrayList.get does.
        return items == null ? null : items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
