/*
 * Configures this RecyclerView as the share panel's item list in one setupItems call. It adds end
 * insets, a horizontal linear layout or a grid with spanCount columns, and a
 * ShareRecycleViewAdapter wired with the caller's model-view and click listeners. Only a
 * ShareActivity supplies custom config to the adapter, so other activities always get items
 * without bubbles.
 */
package com.sankuai.android.share.keymodule.SharePanel;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sankuai.android.share.ShareActivity;
import com.sankuai.android.share.bean.AppBean;

import java.util.HashMap;
import java.util.List;

public class ShareUnifyRecyclerView extends RecyclerView {
    public ShareUnifyRecyclerView(Context context) {
        super(context);
    }

    public ShareUnifyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setupItems(Activity context, final List<AppBean> items, final boolean gridMode, final int spanCount,
                                 final ShareRecycleViewAdapter.OnShareModelViewListener modelViewListener,
                                 final ShareRecycleViewAdapter.OnShareItemClickListener itemClickListener) {
        addItemDecoration(new ShareItemDecoration());
        if (!gridMode) {
            setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        } else {
            setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        }
        ShareRecycleViewAdapter adapter;
        // Five or fewer items are stopped from scrolling and lose the over-scroll effect.
        if (items.size() <= 5) {
            stopScroll();
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        if( context instanceof ShareActivity) {
            HashMap<String, String> customConfig = ((ShareActivity)context).getCustomConfig();
            adapter = new ShareRecycleViewAdapter(context, items,
                    customConfig,
                    gridMode);
        } else {
            adapter = new ShareRecycleViewAdapter(context, items, null, gridMode);
        }
        // Listeners are assigned before setAdapter so they are in place when the first items bind
        // and the last item reports its model view.
        adapter.modelViewListener = modelViewListener;
        adapter.itemClickListener = itemClickListener;
        setAdapter(adapter);
    }
}
