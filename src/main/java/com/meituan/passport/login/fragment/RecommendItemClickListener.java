/*
 * Click listener for items of the multiple-recommend list. It forwards each click, together with
 * its adapter, its item-click listener and the clicked view, to the view holder's handleItemClick.
 * Both mode branches make the identical call, so the mode given at construction does not change
 * behaviour.
 */
package com.meituan.passport.login.fragment;

import android.view.View;

public final class RecommendItemClickListener implements View.OnClickListener {
    public final int mode;
    public final MultipleRecommendAdapter.ViewHolder holder;
    public final MultipleRecommendAdapter adapter;
    public final MultipleRecommendAdapter.OnItemClickListener listener;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.holder.handleItemClick(this.adapter, this.listener, view);
                return;
            default:
                this.holder.handleItemClick(this.adapter, this.listener, view);
                return;
        }
    }

    public RecommendItemClickListener(MultipleRecommendAdapter.ViewHolder ViewHolder, MultipleRecommendAdapter multipleRecommendAdapter, MultipleRecommendAdapter.OnItemClickListener onItemClickListener, int mode) {
        this.mode = mode;
        this.holder = ViewHolder;
        this.adapter = multipleRecommendAdapter;
        this.listener = onItemClickListener;
    }
}
