/*
 * Binds a list of deep-thinking chunks to views, using three view types. "think" chunks show their
 * trimmed text. "search" chunks show either an animated "searching" label or a count of read
 * links. Any other chunk goes to a holder that only logs. updateMessages replaces the whole list,
 * appends a synthetic "foot" chunk and scrolls to it. Search holders animate their dots through a
 * main-looper Handler that holds them weakly; binding and recycling stop the animation.
 */
package com.meituan.longcat.android.conversation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.longcat.android.R;
import com.meituan.longcat.android.conversation.pojo.IMChunkBean;
import com.meituan.longcat.android.conversation.pojo.SearchResult;
import com.meituan.longcat.android.conversation.pojo.UITextMessageEvent;
import com.meituan.longcat.android.utils.GsonUtil;
import com.meituan.longcat.android.utils.LogUtil;
import com.sankuai.model.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DeepThinkListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<IMChunkBean> items = new ArrayList<>();
    public Context context;
    /**
     * Handed to each search holder when it is created, so later reassignment does not reach
     * holders that already exist.
     */
    public SearchResultClickListener clickListener;
    /**
     * Must be set before updateMessages, which scrolls through it; null here throws.
     */
    public LinearLayoutManager layoutManager;

    public DeepThinkListAdapter(Context context) {
        this.context = context;
    }

    public void updateMessages(List<IMChunkBean> list) {
        // Each update logs the thread name plus the full list as JSON.
        LogUtil.logLongMessage("更新子列表",Thread.currentThread().getName()+GsonUtil.gson.toJson(list));
        items.clear();
        items.addAll(list);
        // The footer's "foot" type maps to view type 11, so its holder only logs "unknown type :
        // foot".
        IMChunkBean foot = new IMChunkBean();
        UITextMessageEvent event = new UITextMessageEvent();
        event.setType("foot");
        foot.setEvent(event);
        items.add(foot);
        // A full data-set change rebinds every row, which restarts any search animation through
        // bind.
        notifyDataSetChanged();
        // Scrolls to the appended footer, the last position, at offset 0.
        layoutManager.scrollToPositionWithOffset( items.size() -1, 0);
    }

    @Override
    public int getItemViewType(int position) {
        // 9 is think, 10 is search, and 11 is everything else, including a null event or type.
        // These must match onCreateViewHolder so that the casts in onBindViewHolder hold.
        UITextMessageEvent imChunkEvent = items.get(position).getEvent();
        if (imChunkEvent == null) {
            return 11;
        }
        String type = imChunkEvent.getType();
        if (type == null) {
            return 11;
        }
        switch (type) {
            case "search":
                return 10;
            case "think":
                return 9;
            default:
                return 11;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any failure, such as a ClassCastException or null think content, is only logged and
        // leaves the row showing its earlier content.
        try {
            IMChunkBean chunk = items.get(position);
            if (chunk.getEvent() == null) {
                ((UnknownMessageViewHolder) holder).showMessage("event is null");
                return;
            }
            String type = chunk.getEvent().getType();
            if (type == null) {
                ((UnknownMessageViewHolder) holder).showMessage("type is null");
                return;
            }

            switch (type) {
                case "think":
                    ((ThinkContentMessageViewHolder) holder).contentView.setText((chunk.getEvent().getContent()).toString().trim());
                    break;
                case "search":
                    ((NetSearchMessageViewHolder) holder).bind(chunk);
                    break;
                default:
                    ((UnknownMessageViewHolder) holder).showMessage("unknown type : " + type);
                    break;
            }
        } catch (Exception e) {
            LogUtil.logWithTag("DeepThinkListAdapter", "DeepThinkListAdapter | onBindViewHolder | exception = " + e.getMessage());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 9:
                View itemView = LayoutInflater.from(context).inflate(R.layout.deep_think_item_think_content, parent, false);
                return new ThinkContentMessageViewHolder(itemView);
            case 10:
                itemView = LayoutInflater.from(context).inflate(R.layout.deep_think_item_net_search, parent, false);
                return new NetSearchMessageViewHolder(itemView, clickListener);
            default:
                itemView = LayoutInflater.from(context).inflate(R.layout.deep_think_item_unknown, parent, false);
                return new UnknownMessageViewHolder(itemView);
        }

    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Removes pending dot messages so a recycled row stops animating until it is bound again.
        if (holder instanceof NetSearchMessageViewHolder){
            ((NetSearchMessageViewHolder) holder).stopSearching();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface SearchResultClickListener {
        void onClick(SearchResult searchResult);
    }

    public static class ThinkContentMessageViewHolder extends RecyclerView.ViewHolder {
        public final TextView contentView;

        public ThinkContentMessageViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_think_content);
        }
    }

    /**
     * Shows either a "searching" label with animated dots or the number of links read. Taps
     * forward the parsed result to the listener.
     */
    public static class NetSearchMessageViewHolder extends RecyclerView.ViewHolder {
        public final TextView contentView;
        public final ImageView arrowView;
        public final SearchResultClickListener clickListener;

        // 动画状态
        public int dotCount = 0;
        public boolean searching = false;

        //消息处理
        public final DotAnimationHandler dotHandler;

        public NetSearchMessageViewHolder(@NonNull View itemView, SearchResultClickListener listener) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_search_content);
            arrowView = itemView.findViewById(R.id.img_arrow);
            this.clickListener = listener;

            //手动管理Handler
            dotHandler = new DotAnimationHandler(this);
        }

        public void bind(IMChunkBean chunk) {
            // Ends any animation left from an earlier bind before the new state is chosen.
            stopSearching();

            // The content is serialized back to JSON and parsed again so that whatever object it
            // holds becomes a SearchResult.
            String json = GsonUtil.gson.toJson(chunk.getEvent().getContent());
            SearchResult searchResult = GsonUtil.gson.fromJson(json, SearchResult.class);

            // The searching state covers a null result, a null list and an empty list.
            boolean showSearching = (searchResult == null || searchResult.getResultList() == null ||
                    searchResult.getResultList().isEmpty());

            if (showSearching) {
                //显示正在搜索和点
                arrowView.setVisibility(View.GONE);
                stopSearching();
                dotCount = 0;
                searching = true;
                animateDots();
            } else {
                arrowView.setVisibility(View.VISIBLE);
                stopSearching();
                int linkCount = searchResult.getResultList().size();
                // For example, 5 results fill the already_read_link format with 5.
                String msg = String.format(contentView.getContext().getResources().getString(R.string.already_read_link), linkCount);
                contentView.setText(msg);
            }

            // Set in both states. Any exception, a null clickListener included, is logged instead
            // of thrown.
            contentView.setOnClickListener(v -> {
                try {
                    if (searchResult != null && !CollectionUtils.a(searchResult.getResultList())) {
                        clickListener.onClick(searchResult);
                    }
                } catch (Exception e) {
                    LogUtil.logWithTag("DeepThinkListAdapter", "DeepThinkListAdapter | NetSearchMessageViewHolder | bind | ERROR = " + e.getMessage());
                }
            });
        }

        //停止搜索动画
        public void stopSearching() {
            // Clearing the flag and the queued messages together ends the chain started by
            // animateDots.
            searching = false;
            dotHandler.removeCallbacksAndMessages(null);
        }

        /**
         * Each call advances the dots and posts a message; 300 ms later the handler calls back
         * here. Example: dotCount 3 becomes (3 % 3) + 1 = 1.
         */
        public void animateDots() {
            if (!searching) return;

            dotCount = (dotCount % 3) + 1;
            StringBuilder dots = new StringBuilder();
            for (int i = 0; i < dotCount; i++) {
                dots.append(".");
            }

            contentView.setText(contentView.getContext().getString(R.string.searching_with_dots, dots.toString()));
            dotHandler.sendEmptyMessageDelayed(0, 300);
        }
    }

    public static class UnknownMessageViewHolder extends RecyclerView.ViewHolder {
        public UnknownMessageViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Only logs; the row keeps its layout's default content.
         */
        public void showMessage(String msg) {
            LogUtil.logWithTag("DeepThinkListAdapter", "DeepThinkListAdapter | UnknownMessageViewHolder | msg = " + msg);
        }
    }

    public static class DotAnimationHandler extends Handler {
        /**
         * Held weakly so queued messages do not keep a holder alive. If it has been collected, the
         * message is dropped and the chain ends.
         */
        public final WeakReference<NetSearchMessageViewHolder> holderRef;

        public DotAnimationHandler(NetSearchMessageViewHolder holder) {
            // Bound to the main looper so animateDots always updates the TextView on the UI
            // thread.
            super(Looper.getMainLooper());
            this.holderRef = new WeakReference<>(holder);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            NetSearchMessageViewHolder holder = holderRef.get();
            if (holder != null) {
                holder.animateDots();
            }
        }
    }
}
