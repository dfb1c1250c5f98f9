/*
 * Click listener for two list adapters, with type choosing how the adapter and item are cast. Type
 * 0 forwards a drawer session click to the adapter's click listener and then refreshes the whole
 * list. Any other type opens a search result's URL in an external viewer.
 */
package com.meituan.longcat.android.conversation;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.longcat.android.conversation.pojo.SearchResultItem;
import com.meituan.longcat.android.net.models.conversation.SessionTitleModel;

import java.util.Objects;

public final class ListItemClickListener implements View.OnClickListener {
    public final int type;
    public final RecyclerView.Adapter adapter;
    public final Object item;

    public ListItemClickListener(RecyclerView.Adapter adapter, Object item, int type) {
        this.type = type;
        this.adapter = adapter;
        this.item = item;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                DrawerChatListAdapter drawerChatListAdapter = (DrawerChatListAdapter) this.adapter;
                SessionTitleModel sessionTitleModel = (SessionTitleModel) this.item;
                // Without a click listener, nothing happens, not even a refresh.
                if (drawerChatListAdapter.clickListener != null) {
                    drawerChatListAdapter.clickListener.onChatItemClick(sessionTitleModel);
                    drawerChatListAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            default:
                SearchResultAdapter searchResultAdapter = (SearchResultAdapter) this.adapter;
                SearchResultItem searchResultItem = (SearchResultItem) this.item;
                Objects.requireNonNull(searchResultAdapter);
                // Items with a null or empty URL ignore the click.
                if (!TextUtils.isEmpty(searchResultItem.getUrl())) {
                    String url = searchResultItem.getUrl();
                    try {
                        // ACTION_VIEW hands the URL to whatever app handles it; a failed start,
                        // such as no app being able to handle it, is printed and swallowed.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        searchResultAdapter.context.startActivity(intent);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
