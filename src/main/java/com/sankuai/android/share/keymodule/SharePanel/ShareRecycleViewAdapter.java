/*
 * Binds a list of AppBean share channels into icon-and-name item views, optionally showing a small
 * bubble above each item. Without custom config, bind wires the click through a listener built
 * from the adapter and bean, and reports the model view when the last position is bound. With
 * custom config and a ShareActivity context, bind matches each config key to a share type and sets
 * the bubble text. It then defers click wiring, bubble placement and the model-view report to the
 * bubble's first global layout. Clicks reach the caller through itemClickListener, and the
 * last-item report goes to modelViewListener.
 */
package com.sankuai.android.share.keymodule.SharePanel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sankuai.android.share.R;
import com.sankuai.android.share.ShareActivity;
import com.sankuai.android.share.bean.AppBean;
import com.sankuai.android.share.bean.PTCustomConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.util.HornUtil;
import com.sankuai.android.share.common.util.ImageUtil;
import com.sankuai.android.share.util.CustomConfigData;
import com.sankuai.android.share.util.LoganUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * May be null; getItemCount then returns 0.
     */
    public List<AppBean> items;
    /**
     * Non-null and non-empty selects the bubble branch in onBindViewHolder. Only its presence is
     * checked here; the bubble texts themselves are read from the activity's current custom
     * config.
     */
    public HashMap<String, String> customConfig;
    /**
     * In grid mode item roots keep their layout width; otherwise they may be switched to wrap
     * content.
     */
    public boolean gridMode;
    public OnShareModelViewListener modelViewListener;
    public OnShareItemClickListener itemClickListener;

    public ShareRecycleViewAdapter(Context context, List<AppBean> items, HashMap<String, String> customConfig, boolean gridMode) {
        this.context = context;
        this.items = items;
        this.customConfig = customConfig;
        this.gridMode = gridMode;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Only one view type exists, so every position inflates the same item layout.
        return new ShareViewHolder(LayoutInflater.from(context).inflate(R.layout.share_griditem_base_share, viewGroup, false));
    }

    public class ShareViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView icon;
        public TextView bubbleView;

        public ShareViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.share_image);
            nameView = itemView.findViewById(R.id.share_name);
            bubbleView = itemView.findViewById(R.id.share_shareBubbleTextView);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ShareViewHolder) {
            final ShareViewHolder holder = (ShareViewHolder) viewHolder;
            AppBean bean;
            // An out-of-range position yields no bean, leaving the item with only the touch
            // feedback listener.
            if (position < 0 || position >= getItemCount()) {
                bean = null;
            } else {
                bean = items.get(position);
            }
            if (bean != null) {
                // Items of type 262144 with a non-empty packageName pass that string to a Picasso
                // request for the icon; all others use bean.index as a drawable resource id.
                if (bean.type == 262144 && !TextUtils.isEmpty(bean.packageName)) {
                    RequestCreator creator = Picasso.u(holder.icon.getContext()).p(bean.packageName);
                    creator.h();
                    creator.e = creator.d = R.drawable.share_ic_base_share_default;
                    creator.o(holder.icon);
                } else {
                    holder.icon.setImageResource(bean.index);
                }
                // The same type shows className as its label when present, otherwise title.
                if (bean.type == 262144 && !TextUtils.isEmpty(bean.className)) {
                    holder.nameView.setText(bean.className);
                } else {
                    holder.nameView.setText(bean.title);
                }
                // Items shrink to their content width only when neither the fixed-width switch nor
                // grid mode is on.
                if (!HornUtil.fixedItemWidthEnabled && !gridMode) {
                    holder.itemView.findViewById(R.id.share_item_root).getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                if (customConfig != null && customConfig.size() > 0) {
                    if (context instanceof ShareActivity) {
                        ShareActivity activity = (ShareActivity) context;
                        final int type = bean.type;
                        String text = "";
                        HashMap<String, String> config = activity.getCustomConfig();
                        if (null != config) {
                            // Every entry is checked, and a later match overwrites an earlier one,
                            // so the last entry whose mapped type equals the item's type supplies
                            // the text. With no match the bubble text stays empty. Example:
                            // entries "qq"→"hot" and "pyq"→"new" with bean.type 512 give "hot".
                            for (Map.Entry<String, String> entry : config.entrySet()) {
                                String channelUniqueFlag = entry.getKey();
                                ShareBaseBean shareBean = activity.getShareBean(262144);
                                int channelType = 2;
                                CustomConfigData configData;
                                PTCustomConfig ptConfig;
                                // When the activity's 262144 share bean carries a custom config
                                // whose channel equals this key, the key maps to 262144 regardless
                                // of its name.
                                if (shareBean == null || (configData = shareBean.customConfigData) == null
                                        || (ptConfig = configData.config) == null
                                        || !TextUtils.equals(ptConfig.channel, channelUniqueFlag)) {
                                    // Map the channel key to its share type; "qqzone" keeps the initial value
                                    switch (channelUniqueFlag) {
                                        case "poster":
                                            channelType = 8192;
                                            break;
                                        case "qqzone":
                                            break;
                                        case "report":
                                            channelType = 65536;
                                            break;
                                        case "xiaomicar":
                                            channelType = 32768;
                                            break;
                                        case "qq":
                                            channelType = 512;
                                            break;
                                        case "pyq":
                                            channelType = 256;
                                            break;
                                        case "copy":
                                            channelType = 2048;
                                            break;
                                        case "gift":
                                        case "vote":
                                            channelType = 262144;
                                            break;
                                        case "more":
                                            channelType = 1024;
                                            break;
                                        case "wxminiprogram":
                                            channelType = 131072;
                                            break;
                                        // Unknown keys map to 128.
                                        default:
                                            channelType = 128;
                                            break;
                                    }
                                } else {
                                    channelType = 262144;
                                }
                                if (type == channelType) {
                                    text = entry.getValue();
                                }
                            }
                        }
                        holder.bubbleView.setText(text);
                        final String finalText = text;
                        // Bubble width is only known after layout, so visibility, placement and
                        // click wiring wait for the first global layout. The listener removes
                        // itself in both branches, so it runs once per bind.
                        holder.bubbleView.getViewTreeObserver().addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        // This is the width of the bubble's text layout; a bubble
                                        // is shown only when it is positive and no wider than
                                        // 32dp.
                                        int lineWidth = holder.bubbleView.getLayout().getWidth();
                                        if (lineWidth > 0 && lineWidth <= ImageUtil.dpToPx(context, 32.0F)) {
                                            // The accepted bubble text is also stored in the
                                            // item's iconUrl.
                                            ShareRecycleViewAdapter.this.items.get(position).iconUrl = finalText;
                                        }
                                        // In this branch clicks are wired only here, after the
                                        // first layout.
                                        holder.itemView.setOnClickListener(new ItemClickForwarder(ShareRecycleViewAdapter.this, position));
                                        if (position == items.size() - 1 && modelViewListener != null) {
                                            modelViewListener.onModelView(((ShareActivity) context).appList);
                                            LoganUtil.log("分享面板MV-有气泡分支-修复方式上报MV");
                                        }
                                        if (lineWidth > 0 && lineWidth <= ImageUtil.dpToPx(context, 32.0F)) {
                                            holder.bubbleView.setVisibility(View.VISIBLE);
                                            int bubbleWidth = holder.bubbleView.getWidth();
                                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.bubbleView.getLayoutParams();
                                            // The view's original left margin is cached in its tag
                                            // on first use, so rebinding a recycled holder starts
                                            // from the base value instead of an already shifted
                                            // one.
                                            Object baseMargin = holder.bubbleView.getTag(R.id.share_shareBubbleTextView);
                                            if (baseMargin == null) {
                                                baseMargin = params.leftMargin;
                                                holder.bubbleView.setTag(R.id.share_shareBubbleTextView, baseMargin);
                                            }
                                            int leftMargin = (Integer) baseMargin;
                                            // Centers the bubble over a point 15dp from the item's
                                            // left edge. Example: at 2x density 15dp is 30px, so a
                                            // 40px bubble with a 4px base margin gets 30 - 20 + 4
                                            // = 14px.
                                            params.leftMargin = ImageUtil.dpToPx(context, 15.0F) - (bubbleWidth / 2) + leftMargin;
                                            holder.bubbleView.setLayoutParams(params);
                                            holder.bubbleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        } else {
                                            holder.bubbleView.setVisibility(View.INVISIBLE);
                                            holder.bubbleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        }
                                    }
                                }
                        );
                    }
                } else {
                    // Without custom config the click listener is created immediately from this
                    // adapter, the bound bean and the value 11.
                    holder.itemView.setOnClickListener(new com.google.android.material.snackbar.a_2(this,bean,11));
                    if (position == items.size() - 1 && null != modelViewListener) {
                        // A ShareActivity context reports its own appList; any other context
                        // reports this adapter's items.
                        if (context instanceof ShareActivity) {
                            modelViewListener.onModelView(((ShareActivity) context).appList);
                            LoganUtil.log("分享面板MV-无气泡分支-修复方式上报MV");
                        } else {
                            modelViewListener.onModelView(items);
                            LoganUtil.log("分享面板MV-无气泡分支-旧方式上报MV");
                        }
                    }
                }
            }
            // Set for every holder, including those whose bean was null.
            holder.itemView.setOnTouchListener(new ItemTouchAlphaListener(holder));
        }
    }

    @Override
    public final int getItemCount() {
        return null == items ? 0 : items.size();
    }

    public interface OnShareItemClickListener {
        void onItemClick(AppBean item);
    }

    public interface OnShareModelViewListener {
        void onModelView(List<AppBean> appBeans);
    }
}
