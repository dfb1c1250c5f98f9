/*
 * Backs a RecyclerView list of research topics. setData replaces the whole list, and
 * onCreateViewHolder inflates each row and wires its tap to the ItemEventCallback. ViewHolder.bind
 * switches a row between a shimmering placeholder and a clickable title with an arrow.
 * getHolderData builds a fixed list of placeholder entries that can be passed to setData to show
 * rows holding only shimmer. A tap reports the entry found at the holder's adapter position when
 * the tap happens.
 */
package com.meituan.longcat.android.common.view.inputpanel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.longcat.android.MainApplication;
import com.meituan.longcat.android.R;
import com.meituan.longcat.android.common.view.NoPaddingTextView;
import com.meituan.longcat.android.common.view.inputpanel.subview.ShimmerView;
import com.meituan.longcat.android.net.models.conversation.HotTopicsResp;
import com.sankuai.xm.base.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class DeepResearchAdapter extends RecyclerView.Adapter<DeepResearchAdapter.ViewHolder> {

    /**
     * The adapter's own list: setData clears it and copies the given entries in, so later changes
     * to the caller's list do not reach the adapter.
     */
    private List<HotTopicsResp> data;
    /**
     * Corner radius in dp for the shimmer; the ViewHolder multiplies it by screen density, so 12
     * dp at density 3.0 gives 36 px.
     */
    private static final float ITEM_CORNER_RADIUS_DP = 12f;
    /**
     * Shimmer color in ARGB form: black at a low alpha.
     */
    private static final int PLACEHOLDER_SHIMMER_COLOR = 0x11000000;
    /**
     * Duration passed to startShimmer each time a placeholder row is bound.
     */
    private static final long PLACEHOLDER_SHIMMER_DURATION_MS = 1200L;
    /**
     * May be null; the click handler checks it before calling.
     */
    private ItemEventCallback itemEventCallback;

    public DeepResearchAdapter(ItemEventCallback callback) {
        data = new ArrayList<>();
        itemEventCallback = callback;
    }

    /**
     * Returns a new list of 14 placeholder entries on each call. bind sets their titles but makes
     * the text INVISIBLE, which keeps the text's layout space, so the titles still shape each
     * row's size without being shown.
     */
    public List<HotTopicsResp> getHolderData() {
        List<HotTopicsResp> temp = new ArrayList<>();
        HotTopicsResp placeHolderResp;
        placeHolderResp = new HotTopicsResp();
        placeHolderResp.title = "电竞产业的演变与发展1";
        placeHolderResp.isPlaceHolder = true;
        temp.add(placeHolderResp);

        placeHolderResp = new HotTopicsResp();
        placeHolderResp.title = "社交媒体对青少年自尊心的影响研究2";
        placeHolderResp.isPlaceHolder = true;
        temp.add(placeHolderResp);

        placeHolderResp = new HotTopicsResp();
        placeHolderResp.title = "电竞产业的演变与发展1";
        placeHolderResp.isPlaceHolder = true;
        temp.add(placeHolderResp);

        placeHolderResp = new HotTopicsResp();
        placeHolderResp.title = "社交媒体对青少年自尊心的影响研究2";
        placeHolderResp.isPlaceHolder = true;
        temp.add(placeHolderResp);

        placeHolderResp = new HotTopicsResp();
        placeHolderResp.title = "电竞产业的演变与发展1";
        placeHolderResp.isPlaceHolder = true;
        temp.add(placeHolderResp);

        placeHolderResp = new HotTopicsResp();
        placeHolderResp.title = "35 岁职场危机的成因、误读与社会影响6";
        placeHolderResp.isPlaceHolder = true;
        temp.add(placeHolderResp);

        placeHolderResp = new HotTopicsResp();
        placeHolderResp.title = "35 岁职场危机的成因、误读与社会影响6";
        placeHolderResp.isPlaceHolder = true;
        temp.add(placeHolderResp);

        placeHolderResp = new HotTopicsResp();
        placeHolderResp.title = "35 岁职场危机的成因、误读与社会影响6";
        placeHolderResp.isPlaceHolder = true;
        temp.add(placeHolderResp);

        placeHolderResp = new HotTopicsResp();
        placeHolderResp.title = "35 岁职场危机的成因、误读与社会影响6";
        placeHolderResp.isPlaceHolder = true;
        temp.add(placeHolderResp);

        placeHolderResp = new HotTopicsResp();
        placeHolderResp.title = "35 岁职场危机的成因、误读与社会影响6";
        placeHolderResp.isPlaceHolder = true;
        temp.add(placeHolderResp);

        placeHolderResp = new HotTopicsResp();
        placeHolderResp.title = "35 岁职场危机的成因、误读与社会影响6";
        placeHolderResp.isPlaceHolder = true;
        temp.add(placeHolderResp);

        placeHolderResp = new HotTopicsResp();
        placeHolderResp.title = "35 岁职场危机的成因、误读与社会影响6";
        placeHolderResp.isPlaceHolder = true;
        temp.add(placeHolderResp);

        placeHolderResp = new HotTopicsResp();
        placeHolderResp.title = "35 岁职场危机的成因、误读与社会影响6";
        placeHolderResp.isPlaceHolder = true;
        temp.add(placeHolderResp);

        placeHolderResp = new HotTopicsResp();
        placeHolderResp.title = "35 岁职场危机的成因、误读与社会影响6";
        placeHolderResp.isPlaceHolder = true;
        temp.add(placeHolderResp);

        return temp;
    }

    /**
     * Redraws the whole list after the swap; passing null throws from addAll.
     */
    public void setData(List<HotTopicsResp> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // Returns without binding if CollectionUtils.e(data) holds or the position is out of
        // range, so the holder keeps whatever it showed before.
        if (CollectionUtils.e(data) || position >= data.size()) {
            return;
        }
        viewHolder.bind(data.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(MainApplication.getAppContext()).inflate(R.layout.view_deep_research_list_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        // One listener per holder, set once at creation. It looks up the position at tap time
        // instead of capturing a bind position, so it stays correct after items move.
        holder.root.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // NO_POSITION comes back when the holder is being removed or the data changed since
            // the last layout; such taps are dropped.
            if (position != RecyclerView.NO_POSITION) {
                if (itemEventCallback != null) {
                    itemEventCallback.onItemClick(data.get(position));
                }
            }
        });
        return holder;
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    //收集主题列表的点击事件
    public interface ItemEventCallback {
        void onItemClick(HotTopicsResp hotTopicsResp);
    }

    /**
     * Static, so it holds no reference to the adapter. It finds its child views once and caches
     * them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ConstraintLayout root;
        private final NoPaddingTextView text;
        private final ImageView imgArrow;
        private final ShimmerView shimmerView;

        public ViewHolder(@NonNull View view) {
            super(view);
            this.root = view.findViewById(R.id.root);
            this.text = view.findViewById(R.id.text);
            this.shimmerView = view.findViewById(R.id.shimmer);
            this.imgArrow = view.findViewById(R.id.img_arrow);
            // The shimmer view may be missing from the layout; each use of it in this holder is
            // null-checked.
            if (shimmerView != null) {
                shimmerView.setShimmerColor(PLACEHOLDER_SHIMMER_COLOR);
                float density = view.getResources().getDisplayMetrics().density;
                shimmerView.setCornerRadiusPx(ITEM_CORNER_RADIUS_DP * density);
            }
        }

        private void resumeShimmerIfNeeded() {
            if (shimmerView == null) {
                return;
            }
            shimmerView.setVisibility(View.VISIBLE);
            shimmerView.startShimmer(PLACEHOLDER_SHIMMER_DURATION_MS);
        }

        private void stopShimmerIfNeeded() {
            if (shimmerView == null) {
                return;
            }
            shimmerView.stopShimmer();
            shimmerView.setVisibility(View.GONE);
        }

        /**
         * Placeholders hide the text and arrow, show the shimmer and turn off clicks; real entries
         * reverse each of these. Either branch therefore fully resets a recycled holder, except
         * the content description, which only real entries set.
         */
        public void bind(HotTopicsResp resp) {
            if (resp.isPlaceHolder) {
                text.setText(resp.title);
                text.setVisibility(View.INVISIBLE);
                imgArrow.setVisibility(View.INVISIBLE);
                resumeShimmerIfNeeded();
                // This runs after the click listener was attached in onCreateViewHolder, so a
                // placeholder row ignores taps even though its listener stays attached.
                root.setClickable(false);
            } else {
                text.setText(resp.title);
                text.setContentDescription(resp.title);
                text.setVisibility(View.VISIBLE);
                imgArrow.setVisibility(View.VISIBLE);
                stopShimmerIfNeeded();
                root.setClickable(true);
            }
        }
    }
}
