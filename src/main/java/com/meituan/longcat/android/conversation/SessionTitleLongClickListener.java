/*
 * Turns a long press on a drawer session item into a callback that gets the session and the screen
 * position of the pressed item.
 */
package com.meituan.longcat.android.conversation;

import android.view.View;

import com.meituan.longcat.android.net.models.conversation.SessionTitleModel;

public final class SessionTitleLongClickListener implements View.OnLongClickListener {
    public final DrawerChatListAdapter adapter;
    public final SessionTitleModel session;

    public SessionTitleLongClickListener(DrawerChatListAdapter drawerChatListAdapter, SessionTitleModel sessionTitleModel) {
        this.adapter = drawerChatListAdapter;
        this.session = sessionTitleModel;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        DrawerChatListAdapter drawerChatListAdapter = this.adapter;
        SessionTitleModel sessionTitleModel = this.session;
        // Returning true consumes the long press only when a listener is set; otherwise false
        // leaves the event unhandled.
        if (drawerChatListAdapter.longClickListener != null) {
            // For a 200 by 80 view at screen position (100, 400), the listener receives (200,
            // 440).
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // report the center of the pressed item in screen coordinates
            drawerChatListAdapter.longClickListener.onChatItemLongClick(sessionTitleModel, location[0] + (view.getWidth() / 2), location[1] + (view.getHeight() / 2));
            return true;
        }
        return false;
    }
}
