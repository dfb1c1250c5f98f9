/*
 * Per-row click handler for the third-party verify list: it keeps the adapter and a row position,
 * and on click passes that row's bean to the adapter's item-click listener, then reports the row's
 * third-party type.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

public final class ThirdPartyAdapterClickListener implements View.OnClickListener {
    public final ThirdPartyVerifyFragment.ThirdPartyVerifyRecyclerViewAdapter adapter;
    public final int position;

    @Override
   public final  void  onClick(final View view) {
        final ThirdPartyVerifyFragment.ThirdPartyVerifyRecyclerViewAdapter adapter = this.adapter;
        final int position = this.position;
        androidx.constraintlayout.core.motion.a_2.v("onItemClicked  ", position, adapter.outer.logTag);
        final ThirdPartyVerifyFragment.OnItemClickedListener listener = adapter.onItemClickedListener;
        // With no item-click listener set, the click is logged but is neither passed on nor
        // reported; the position must still be a valid index into dataList when the click happens.
        if (listener != null) {
            listener.onItemClicked(adapter.dataList.get(position));
            // Report failures are swallowed, so they cannot interrupt a click that has already
            // been passed on.
            try {
                ThirdPartyVerifyFragment.reportItemClick(adapter.outer, adapter.dataList.get(position).thirdType);
            } catch (Exception e) {
            }
        }
    }

    public ThirdPartyAdapterClickListener(final ThirdPartyVerifyFragment.ThirdPartyVerifyRecyclerViewAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
