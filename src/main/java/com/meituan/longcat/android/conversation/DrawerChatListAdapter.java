/*
 * Feeds a RecyclerView with a list of conversation sessions followed by one footer row that shows
 * a loading, no-more-data or pull-to-load message. Callers change the data through
 * prependSessions, updateTitle, replaceSessions and setLoadingState, and each hands a refresh to
 * UIHandlerUtils.runOnUiThread. The adapter owns the session list and the loading and hasMore
 * flags, and the footer reads both flags each time it is bound. Chat rows pass taps and long
 * presses to the optional listeners. A chat row is highlighted when its sid matches the
 * conversation id kept in storage.
 */
package com.meituan.longcat.android.conversation;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.ai.multiinteraction.sdk.util.UIHandlerUtils;
import com.meituan.longcat.android.R;
import com.meituan.longcat.android.net.models.conversation.SessionTitleModel;
import com.meituan.longcat.android.utils.CIPStorageUtil;
import com.sankuai.xm.base.util.CollectionUtils;

import java.util.List;

public class DrawerChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of a session row. TYPE_LOAD_MORE marks the single footer row that follows the
     * sessions when the list is non-empty.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_LOAD_MORE = 1;
    public Context context;
    /**
     * Can be null, and getItemCount then returns 0, so no row is bound. After replaceSessions this
     * is the very list the caller passed, so later prepends change the caller's list too.
     */
    public List<SessionTitleModel> sessions;

    public OnChatItemClickListener clickListener;

    public OnChatItemLongClickListener longClickListener;

    public boolean loading = false;    // 是否正在加载更多数据
    public boolean hasMore = true;     // 是否还有更多数据


    public DrawerChatListAdapter(Context context, List<SessionTitleModel> chatList) {
        this.context = context;
        this.sessions = chatList;
    }

    // 在当前列表上添加 会话列表数据
    public final void prependSessions(List<SessionTitleModel> newItems) {
        // Nothing is inserted when newItems is empty or sessions is null, but the refresh below
        // still runs.
        if (!CollectionUtils.isEmpty(newItems) && sessions != null) {
            // Walks newItems from the end and inserts each item at index 0, so the new items end
            // up at the top in their own order. For example, sessions [C] with newItems [A, B]
            // gives [B, C] and then [A, B, C]. Items already present (by equals) are skipped.
            for (int i = newItems.size() - 1; i >= 0; i--) {
                SessionTitleModel item = newItems.get(i);
                if (!sessions.contains(newItems.get(i))) {
                    sessions.add(0, item);
                }
            }
        }
        UIHandlerUtils.INSTANCE.runOnUiThread(() -> notifyDataSetChanged());
    }

    public final void updateTitle(SessionTitleModel sessionTitleModel) {
        if (!CollectionUtils.isEmpty(sessions)) {
            for (SessionTitleModel item: sessions) {
                // Only the first session with an equal sid gets the new title. The refresh runs
                // even when no session matches.
                if (item.getSid().equals(sessionTitleModel.getSid())){
                    item.setTitle(sessionTitleModel.getTitle());
                    break;
                }
            }
        }
        UIHandlerUtils.INSTANCE.runOnUiThread(() -> notifyDataSetChanged());
    }

    // 替换当前列表为新列表
    public final void replaceSessions(List<SessionTitleModel> newItems) {
        // A null or empty list is ignored entirely: the old sessions and flags stay and no refresh
        // happens. Otherwise the footer goes back to its pull-to-load state.
        if (!CollectionUtils.isEmpty(newItems)) {
            sessions = newItems;
            loading = false;
            hasMore = true;
            UIHandlerUtils.INSTANCE.runOnUiThread(() -> notifyDataSetChanged());
        }
    }

    // 设置加载状态
    public final void setLoadingState(boolean isLoading, boolean hasMore) {
        this.loading = isLoading;
        this.hasMore = hasMore;
        // Only the last position is refreshed, and that is the footer whenever the list is
        // non-empty.
        UIHandlerUtils.INSTANCE.runOnUiThread(() -> notifyItemChanged(getItemCount() - 1));
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The type from getItemViewType picks the layout, and any type other than TYPE_LOAD_MORE
        // gets a chat row.
        if (viewType == TYPE_LOAD_MORE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_load_more, parent, false);
            return new LoadMoreViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_chat_list, parent, false);
            return new ChatItemViewHolder(view);
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChatItemViewHolder) {
            ChatItemViewHolder chatHolder = (ChatItemViewHolder) holder;
            try {
                // Guards against a position that no longer exists because the list shrank or was
                // replaced. The row is left unbound and an error is logged.
                if (sessions == null || position >= sessions.size()) {
                    Log.e("DrawerChatListAdapter", "onBindViewHolder: chatList is null or position out of bounds. position=" + position + ", list size=" + (sessions != null ? sessions.size() : "null"));
                    return;
                }
                SessionTitleModel chat = sessions.get(position);
                String title = chat.getTitle();
                if (TextUtils.isEmpty(title)) {
                    title = context.getResources().getString(R.string.session_title_is_null_placeholder);
                } else if (title.length() > 20) {
                    title = title.substring(0, 20) + "...";
                }
                chatHolder.titleView.setText(title);
                chatHolder.titleView.setContentDescription(title);
                // The listener fields are read at click time, so a listener set later still takes
                // effect. The session itself is captured when the row is bound.
                chatHolder.itemView.setOnClickListener(v -> {
                    if (clickListener != null) {
                        clickListener.onChatItemClick(chat);
                    }
                });
                // 长按监听
                chatHolder.itemView.setOnLongClickListener(v -> {
                    if (longClickListener != null) {
                        // No touch coordinates are passed. The long press is consumed only when a
                        // listener is set.
                        longClickListener.onChatItemLongClick(chat, 0, 0);
                        return true;
                    }
                    return false;
                });

                // The stored conversation id is read on every bind, so a change of the current
                // conversation shows up on the next refresh.
                String currentSid = CIPStorageUtil.getInstance().getString("conversationId", null);
                if (currentSid != null && currentSid.equals(chat.getSid())) {
                    chatHolder.container.setBackgroundResource(R.drawable.conversation_item_select_bg);
                } else {
                    chatHolder.container.setBackgroundResource(R.drawable.conversation_item_bg);
                }
            } catch (Exception e) {
                // Any exception while binding is caught and passed with this message prefix to
                // this call, so it does not propagate out of the bind.
                android.support.v4.media.a_2.y(e,
                        new StringBuilder("DrawerChatListAdapter | onBindViewHolder | exception = "));
            }
        } else if (holder instanceof LoadMoreViewHolder) {
            LoadMoreViewHolder loadMoreHolder = (LoadMoreViewHolder) holder;
            // Loading wins over hasMore: the spinner shows while loading even if no more data is
            // expected.
            if (loading) {
                loadMoreHolder.progressBar.setVisibility(View.VISIBLE);
                loadMoreHolder.loadMoreText.setText(R.string.loading);
            } else if (!hasMore) {
                loadMoreHolder.progressBar.setVisibility(View.GONE);
                loadMoreHolder.loadMoreText.setText(R.string.no_more_data);
            } else {
                loadMoreHolder.progressBar.setVisibility(View.GONE);
                loadMoreHolder.loadMoreText.setText(R.string.pull_to_load_more);
            }
        }
    }

    @Override
    public final int getItemCount() {
        // A null or empty list gives 0 rows and no footer. Otherwise there is one extra footer
        // row, so 5 sessions give 6 rows with the footer at position 5.
        return (sessions == null || CollectionUtils.isEmpty(sessions)) ? (sessions == null ? 0 : sessions.size()) : sessions.size() + 1;
    }

    @Override
    public final int getItemViewType(int position) {
        // The position just past the last session is the footer, which matches the extra row
        // counted by getItemCount.
        return (position == sessions.size() && !CollectionUtils.isEmpty(sessions)) ? TYPE_LOAD_MORE : TYPE_ITEM;
    }

    // ViewHolder for Chat Item
    public static class ChatItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public LinearLayout container;
        public ChatItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_chat_title);
            container = itemView.findViewById(R.id.container);
        }
    }

    // ViewHolder for Load More
    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public TextView loadMoreText;

        public LoadMoreViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progress_bar);
            loadMoreText = itemView.findViewById(R.id.tv_load_more);
        }
    }

    // 接口回调 - 滚动加载更多
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

     // 点击事件接口
    public interface OnChatItemClickListener {
        void onChatItemClick(SessionTitleModel chat);
    }

    public interface OnChatItemLongClickListener {
        /**
         * The adapter passes 0, 0 for x and y.
         */
        void onChatItemLongClick(SessionTitleModel chat, int x, int y);
    }
}
