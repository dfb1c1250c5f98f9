/*
 * Shows a list of image prompt chips. setData replaces the list. When a row's quick button is
 * clicked, the row hands the prompt text of its entry to the ItemClickListener and logs a click
 * event with that text. The listener is read when a row is bound, so setItemClickListener must be
 * called before binding for rows to use it.
 */
package com.meituan.longcat.android.common.view.inputpanel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.longcat.android.R;
import com.meituan.longcat.android.conversation.IconTextWidget;
import com.meituan.longcat.android.net.models.appconfig.ImageExtraPrompt;
import com.meituan.longcat.android.utils.StatisticsUtils;

import java.util.ArrayList;
import java.util.List;

public class DynamicPromptAdapter extends RecyclerView.Adapter<DynamicPromptAdapter.ViewHolder> {
    private List<ImageExtraPrompt> mData = new ArrayList<>();
    private Context mContext;

    private ItemClickListener listener;

    public DynamicPromptAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<ImageExtraPrompt> mData) {
        this.mData.clear();
        this.mData.addAll(mData);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // No bounds check here; RecyclerView supplies positions from 0 to getItemCount() - 1.
        ImageExtraPrompt bean = mData.get(position);
        viewHolder.setText(bean, listener);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_dynamic_prompt_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Inner class rather than static, so each holder keeps a reference to the adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private IconTextWidget view;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.itw_prompt);
        }

        public void setText(ImageExtraPrompt bean, ItemClickListener listener) {
            view.setTextContent(bean.getTitle());
            view.setContentDescription(bean.getTitle());
            // Replaced on every bind, so a recycled row reports the prompt of the entry it shows
            // now, not the one it showed first. The row displays the title, but a click hands over
            // the prompt.
            view.quickBtnClickListener = new IconTextWidget.OnQuickBtnClickListener() {
                @Override
                public void onClick() {
                    // With no listener set, a click does nothing and no event is logged.
                    if (listener != null) {
                        listener.click(bean.getPrompt());
                        StatisticsUtils.logClickWithParams(this, "b_smartassistant_b7y3rlcc_mc",
                                StatisticsUtils.buildCustomParams("button_name", bean.getPrompt()));
                    }
                }
            };
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }


    public interface ItemClickListener {
        void click(String text);
    }
}
