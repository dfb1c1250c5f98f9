/*
 * Shows a list of RenderNode objects as RecyclerView items, each item a FrameLayout holding one
 * view built by the render engine. onCreateViewHolder makes the empty frame, onBindViewHolder asks
 * the engine for the node's view tree and adds it centred at the node's Yoga layout size, and
 * onViewRecycled takes that view back out. The holder remembers the last bound node so recycling
 * can find the view to remove.
 */
package com.sankuai.waimai.mach.component.scroller.recyclerview;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.yoga.YogaNode;
import com.sankuai.waimai.mach.node.RenderNode;
import com.sankuai.waimai.mach.render.IRenderEngine;
import com.sankuai.waimai.mach.utils.MachUtil;

import java.util.List;

public class ScrollerAdapter extends RecyclerView.Adapter {

    public List<RenderNode> nodes;
    public IRenderEngine renderEngine;

    public ScrollerAdapter(List<RenderNode> nodes, IRenderEngine renderEngine) {
        this.nodes = nodes;
        this.renderEngine = renderEngine;
    }

    @Override
    public final int getItemCount() {
        // MachUtil.isEmpty covers a null list as well as an empty one, so both report zero items.
        if (MachUtil.isEmpty(nodes)) {
            return 0;
        }
        return nodes.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Every item shares type 0, so any recycled holder can be rebound to any position.
        return 0;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewGroup itemView = new FrameLayout(parent.getContext());
        // Lets the rendered child draw past the frame's bounds instead of being clipped.
        itemView.setClipChildren(false);
        return new ViewHolder(renderEngine, itemView);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        RenderNode node;
        // A missing list or an out-of-range position leaves node null, and then the holder is left
        // as it is.
        if (nodes != null && position >= 0 && position < nodes.size()) {
            node = nodes.get(position);
        } else {
            node = null;
        }

        // 保存node
        if (node != null) {
            // A holder may be rebound without passing through onViewRecycled, so drop the
            // previously rendered child before adding the new one.
            ((ViewGroup) viewHolder.itemView).removeAllViews();
            // Stored so onViewRecycled can later reach this node's view and detach it.
            viewHolder.node = node;

            // 填充view
            View view = viewHolder.renderEngine.createViewTree(node, false);
            if (view != null) {
                YogaNode nodeJNI = node.yogaNode;
                // The size comes from the layout Yoga already computed for the node, truncated to
                // int; for example 120.7 by 48.2 gives 120 by 48.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) nodeJNI.getLayoutWidth(), (int) nodeJNI.getLayoutHeight());
                layoutParams.gravity = Gravity.CENTER;
                ((ViewGroup) viewHolder.itemView).addView(view, layoutParams);
            }
        }
    }

    @Override
    public final void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;
        super.onViewRecycled(viewHolder);
        // Only the view the node itself reports is removed, and only when the holder has a bound
        // node with a view.
        if (viewHolder != null && viewHolder.node != null && viewHolder.node.view != null) {
            ((ViewGroup) viewHolder.itemView).removeView(viewHolder.node.getView());
        }
    }

    /**
     * Carries the engine used to build item views and the node most recently bound to this holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public IRenderEngine renderEngine;
        public RenderNode node;

        public ViewHolder(IRenderEngine renderEngine, @NonNull View itemView) {
            super(itemView);
            this.renderEngine = renderEngine;
        }
    }
}
