/*
 * Declares a RecyclerView adapter over items of type T that adds an inner StaticViewHolder type
 * and makes the view-type, holder-creation, item-count and binding callbacks final, so subclasses
 * cannot override them.
 */
package com.sankuai.android.spawn.recyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseHeaderRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

    public class StaticViewHolder extends RecyclerView.ViewHolder {
        protected StaticViewHolder() {
            super(null);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        throw null;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        throw null;
    }

    @Override
    public final int getItemCount() {
        throw null;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        throw null;
    }


}
