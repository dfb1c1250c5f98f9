package com.meituan.longcat.android.conversation;

public final class NotifyItemChangedRunnable implements Runnable {
    public final int type;
    public final ChatListAdapter.LocationPermissionHandler handler;
    public final int position;

    /**
     * Argument order is position first, then type.
     */
    public NotifyItemChangedRunnable(ChatListAdapter.LocationPermissionHandler handler, int i, int i2) {
        this.type = i2;
        this.handler = handler;
        this.position = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Both branches refresh only the row at position and then post a UI refresh, so type does
        // not change the result.
        switch (this.type) {
            case 0:
                ChatListAdapter.LocationPermissionHandler handler = this.handler;
                int i = this.position;
                handler.adapter.notifyItemChanged(i);
                handler.adapter.postUiRefresh();
                return;
            default:
                ChatListAdapter.LocationPermissionHandler permissionHandler = this.handler;
                int itemPosition = this.position;
                permissionHandler.adapter.notifyItemChanged(itemPosition);
                permissionHandler.adapter.postUiRefresh();
                return;
        }
    }
}
