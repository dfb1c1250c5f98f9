/*
 * Refreshes one row of the chat list and then asks the adapter for a wider UI refresh; both type
 * branches run the same two calls in the same order. The notifyItemChanged call comes first, so
 * the row is already marked changed when postUiRefresh runs.
 */
package com.meituan.longcat.android.conversation;

public final class NotifyItemChangedRunnable implements Runnable {
    public final int type;
    public final ChatListAdapter.LocationPermissionHandler handler;
    public final int position;

    public NotifyItemChangedRunnable(ChatListAdapter.LocationPermissionHandler handler, int position, int type) {
        this.type = type;
        this.handler = handler;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                this.handler.adapter.notifyItemChanged(this.position);
                this.handler.adapter.postUiRefresh();
                return;
            default:
                this.handler.adapter.notifyItemChanged(this.position);
                this.handler.adapter.postUiRefresh();
                return;
        }
    }
}
