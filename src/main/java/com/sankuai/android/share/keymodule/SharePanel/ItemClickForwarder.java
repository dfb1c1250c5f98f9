/*
 * Relays a click on a share item view to the adapter's item click listener. It passes the AppBean
 * at the position captured when this forwarder was built, and does nothing while no listener is
 * set.
 */
package com.sankuai.android.share.keymodule.SharePanel;

import android.view.View;

public final class ItemClickForwarder implements View.OnClickListener {

    public final ShareRecycleViewAdapter adapter;
    public final int position;

    public ItemClickForwarder(ShareRecycleViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        ShareRecycleViewAdapter.OnShareItemClickListener itemClickListener = adapter.itemClickListener;
        if (null != itemClickListener) {
            itemClickListener.onItemClick(adapter.items.get(position));
        }
    }
}
