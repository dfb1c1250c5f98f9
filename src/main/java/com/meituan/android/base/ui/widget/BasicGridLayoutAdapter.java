package com.meituan.android.base.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The count is fixed at 0, so an AdapterView using this adapter shows no items.
 */
public abstract class BasicGridLayoutAdapter<T> extends BaseAdapter{

    public BasicGridLayoutAdapter() {
    }

    public abstract View createItemView();

    /**
     * Throws for positions below the item count; otherwise returns null.
     */
    @Override
    public final T getItem(int position) {

        if (position < getCount()) {
            throw new NullPointerException();
        }

        return null;
    }

    /**
     * This method always returns 0.
     */
    @Override
    public final long getItemId(int position) {
        return 0;
    }

    /**
     * This method always returns 0.
     */
    @Override
    public final int getCount() {
        return 0;
    }

    /**
     * Always builds a fresh item view. The recycled view and the position are ignored.
     */
    @Override
    public final View getView(int position, View view, ViewGroup container) {
        return createItemView();

    }

}
