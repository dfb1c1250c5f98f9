/*
 * Hosts the dot RecyclerView, centered in a frame, and lets other code move the selection with a
 * local broadcast whose action equals the action field and whose "index_key" extra holds the new
 * index. The receiver is registered on attach and unregistered on detach. For this reason the
 * owner must set action, adapter and config before the view is attached.
 */
package com.sankuai.waimai.mach.component.indicator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sankuai.waimai.machpro.util.ThreadUtil;

public class IndicatorView extends FrameLayout {

    public RecyclerView recyclerView;
    public IndicatorAdapter adapter;
    public IndicatorConfig config;
    public String action;

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Broadcasts delivered off the main thread are dropped, since handling them touches
            // the adapter and its views.
            if (!ThreadUtil.isMainThread()) {
                return;
            }
            if (intent == null
                    || TextUtils.isEmpty(IndicatorView.this.action)
                    || !action.equals(intent.getAction())) {
                return;
            }
            // A missing extra selects index 0, and the index is not range-checked against the item
            // count.
            int selectedIndex = intent.getIntExtra("index_key", 0);
            if (adapter != null) {
                adapter.selectedIndex = selectedIndex;
                adapter.notifyDataSetChanged();
                if (config != null) {
                    // Mirrors the selection into config so both hold the same index.
                    config.selectedIndex = selectedIndex;
                }
            }
        }
    };

    public IndicatorView(@NonNull Context context) {
        super(context, null, -1);
        recyclerView = new RecyclerView(context);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        this.addView(recyclerView, layoutParams);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With an empty action no receiver is registered, so broadcasts never change the dots.
        if(!TextUtils.isEmpty(action)) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter(action));
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }
}
