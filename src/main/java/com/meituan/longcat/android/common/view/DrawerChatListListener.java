/*
 * Passes the chat list adapter's click, long-press and load-more events on to the owning
 * DrawerMenuView. Clicks go straight to the view's listener. A long press also fills the view's
 * blur overlay with a shortened session title, stores the session and press position on it, and
 * fades it in. Load-more requests are gated by the view's loading and hasMore flags and are passed
 * on with lastTimestamp.
 */
package com.meituan.longcat.android.common.view;

import android.text.TextUtils;
import android.view.View;

import com.meituan.longcat.android.R;
import com.meituan.longcat.android.conversation.DrawerChatListAdapter;
import com.meituan.longcat.android.net.models.conversation.SessionTitleModel;

/**
 * 抽屉聊天列表的点击、长按与加载更多监听器
 */
public final class DrawerChatListListener implements
    DrawerChatListAdapter.OnChatItemClickListener,
    DrawerChatListAdapter.OnChatItemLongClickListener,
    DrawerChatListAdapter.OnLoadMoreListener {

    public final DrawerMenuView drawerMenuView;

    public DrawerChatListListener(DrawerMenuView drawerMenuView) {
        this.drawerMenuView = drawerMenuView;
    }

    @Override
    public final void onChatItemClick(SessionTitleModel session) {
        if (drawerMenuView.listener != null) {
            drawerMenuView.listener.onChatItemClick(session);
        }
    }

    @Override
    public final void onChatItemLongClick(SessionTitleModel session, int screenX, int screenY) {
        if (drawerMenuView.listener != null) {
            drawerMenuView.listener.onChatItemLongClick(session, screenX, screenY);
        }
        // The overlay is shown whether or not an outer listener is set.
        if (drawerMenuView.blurOverlay != null) {
            try {
                String content;
                String sessionTitle = session.getTitle();
                // An empty or null title shows a placeholder string. A title over 20 characters
                // keeps its first 20 plus "...", so a 25-character title is shown as 23
                // characters.
                if (TextUtils.isEmpty(sessionTitle)) {
                    content = drawerMenuView.blurOverlay.getContext().getResources().getString(R.string.session_title_is_null_placeholder);
                } else if (sessionTitle.length() > 20) {
                    content = sessionTitle.substring(0, 20) + "...";
                } else {
                    content = sessionTitle;
                }
                drawerMenuView.blurOverlay.chatContentView.setText(content);
                drawerMenuView.blurOverlay.chatContentView.setContentDescription(content);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The session and anchor coordinates are stored before positionPopupMenu is
                // called. Alpha and scale are reset to their start values before the 200 ms
                // fade-in and the 0.8-to-1 scale-in begin.
                drawerMenuView.blurOverlay.session = session;
                drawerMenuView.blurOverlay.anchorX = screenX;
                drawerMenuView.blurOverlay.anchorY = screenY;
                drawerMenuView.blurOverlay.positionPopupMenu();
                drawerMenuView.blurOverlay.setVisibility(View.VISIBLE);
                drawerMenuView.blurOverlay.setAlpha(0f);
                drawerMenuView.blurOverlay.popupMenu.setScaleX(0.8f);
                drawerMenuView.blurOverlay.popupMenu.setScaleY(0.8f);
                drawerMenuView.blurOverlay.popupMenu.setAlpha(0f);
                drawerMenuView.blurOverlay.animate()
                    .alpha(1f)
                    .setDuration(200)
                    .start();
                drawerMenuView.blurOverlay.popupMenu.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .alpha(1f)
                    .setDuration(200)
                    .start();
            }
        }
    }

    @Override
    public final void onLoadMore() {
        // loading is set before the callback, so further triggers are ignored until it is cleared
        // again. Nothing is requested once hasMore is false.
        if (!drawerMenuView.loading && drawerMenuView.hasMore) {
            drawerMenuView.loading = true;
            drawerMenuView.adapter.setLoadingState(true, drawerMenuView.hasMore);
            if (drawerMenuView.listener != null) {
                drawerMenuView.listener.onLoadMore(drawerMenuView.lastTimestamp);
            }
        }
    }
}
