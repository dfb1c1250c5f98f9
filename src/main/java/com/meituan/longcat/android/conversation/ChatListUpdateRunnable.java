package com.meituan.longcat.android.conversation;

/**
 * Deferred adapter update; the mode picks the kind of refresh.
 */
public final class ChatListUpdateRunnable implements Runnable {
    public final ChatListAdapter adapter;
    public final int mode;
    public final int position;

    public ChatListUpdateRunnable(ChatListAdapter chatListAdapter, int i, int i2) {
        this.mode = i2;
        this.adapter = chatListAdapter;
        this.position = i;
    }

    /**
     * Shorthand for mode 1, the bounds-checked change.
     */
    public ChatListUpdateRunnable(int i, ChatListAdapter chatListAdapter) {
        this.mode = 1;
        this.position = i;
        this.adapter = chatListAdapter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                ChatListAdapter chatListAdapter = this.adapter;
                int i = this.position;
                // Only mode 0 tolerates a null adapter.
                if (chatListAdapter != null) {
                    chatListAdapter.notifyItemChanged(i);
                    chatListAdapter.postUiRefresh();
                    return;
                }
                return;
            case 1:
                int i2 = this.position;
                ChatListAdapter chatListAdapter2 = this.adapter;
                // The position must lie inside messageList. Positions left stale by a shrunk list
                // are dropped instead of reaching the adapter.
                if (i2 < 0 || i2 >= chatListAdapter2.messageList.size()) {
                    return;
                }
                chatListAdapter2.notifyItemChanged(i2);
                return;
            case 2:
                ChatListAdapter chatListAdapter3 = this.adapter;
                int i3 = this.position;
                // Removing and then inserting at the same position replaces the item's view
                // instead of rebinding it in place. The list then follows it to the bottom.
                chatListAdapter3.notifyItemRemoved(i3);
                chatListAdapter3.notifyItemInserted(i3);
                chatListAdapter3.scrollController.scrollToBottomSmooth();
                return;
            case 3:
                ChatListAdapter chatListAdapter4 = this.adapter;
                chatListAdapter4.notifyItemChanged(this.position);
                chatListAdapter4.scrollController.scrollToBottomSmooth();
                return;
            case 4:
                this.adapter.notifyItemChanged(this.position);
                return;
            case 5:
                this.adapter.scrollController.scrollToBottom();
                return;
            default:
                this.adapter.notifyItemChanged(this.position);
                return;
        }
    }
}
