/*
 * Lists search results in a RecyclerView, each row showing a title and its one-based rank. The
 * adapter reads straight from the list it was given, treats a null list as empty, and gives every
 * bound row a click listener that carries that row's item.
 */
package com.meituan.longcat.android.conversation;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.longcat.android.R;
import com.meituan.longcat.android.conversation.pojo.SearchResultItem;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, so changes to the caller's list show once the adapter is told to refresh.
     */
    public List<SearchResultItem> items;
    /**
     * Taken from the parent when a holder is created; null until the first holder exists.
     */
    public Context context;

    public SearchResultAdapter(List<SearchResultItem> lists) {
        this.items = lists;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchResultViewHolder viewHolder = (SearchResultViewHolder) holder;
        SearchResultItem item = items.get(position);
        // An empty title clears the text view, so a recycled holder does not keep the previous
        // item's title.
        if (!TextUtils.isEmpty(item.getTitle())) {
            viewHolder.titleView.setText(item.getTitle());
        } else {
            viewHolder.titleView.setText("");
        }
        // Ranks are shown one-based: the item at adapter position 0 is labelled "1".
        viewHolder.positionView.setText(String.valueOf(position+1));
        // A new listener is set on every bind, so a recycled row reports the item it now shows,
        // not the one it held before.
        viewHolder.itemView.setOnClickListener(new ListItemClickListener(this, item, 1));
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_result, parent, false);
        return new SearchResultViewHolder(view);
    }

    @Override
    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public static class SearchResultViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView positionView;

        public SearchResultViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            positionView = itemView.findViewById(R.id.tv_position);
        }
    }
}
