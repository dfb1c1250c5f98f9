package com.meituan.longcat.android.conversation;

public final class NotifyDataSetChangedRunnable implements Runnable {
    public final int type;
    public final DrawerChatListAdapter adapter;

    public NotifyDataSetChangedRunnable(DrawerChatListAdapter drawerChatListAdapter, int i) {
        this.type = i;
        this.adapter = drawerChatListAdapter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Both branches do the same full refresh, so type does not change behaviour.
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
