/*
 * Refreshes every row of the drawer chat list when run; both type branches make the same
 * full-refresh call, so the type value has no effect on the result.
 */
package com.meituan.longcat.android.conversation;

public final class NotifyDataSetChangedRunnable implements Runnable {
    public final int type;
    public final DrawerChatListAdapter adapter;

    public NotifyDataSetChangedRunnable(DrawerChatListAdapter adapter, int type) {
        this.type = type;
        this.adapter = adapter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                this.adapter.notifyDataSetChanged();
                return;
            default:
                this.adapter.notifyDataSetChanged();
                return;
        }
    }
}
