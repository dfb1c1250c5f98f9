/*
 * Runnable that applies one deferred adapter update chosen by mode: a single-item change, a
 * remove-then-insert at the same position, a smooth scroll to the bottom through the adapter's
 * scroll controller, or a mix of these. Each instance carries its adapter, position and mode and
 * does nothing until run.
 */
package com.meituan.longcat.android.conversation;

public final class ChatListUpdateRunnable implements Runnable {
    public final ChatListAdapter adapter;
    public final int mode;
    public final int position;

    public ChatListUpdateRunnable(ChatListAdapter adapter, int position, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * The two-argument form always uses mode 1, the bounds-checked item change.
     */
    public ChatListUpdateRunnable(int position, ChatListAdapter adapter) {
        this.mode = 1;
        this.position = position;
        this.adapter = adapter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only mode 0 checks the adapter for null; every other mode dereferences it directly.
        switch (this.mode) {
            case 0:
                if (this.adapter != null) {
                    this.adapter.notifyItemChanged(this.position);
                    this.adapter.postUiRefresh();
                    return;
                }
                return;
            case 1:
                // A position outside messageList is dropped rather than notified, e.g. position 5
                // with 5 messages does nothing, so a position that went stale before the run is
                // ignored.
                if (this.position < 0 || this.position >= this.adapter.messageList.size()) {
                    return;
                }
                this.adapter.notifyItemChanged(this.position);
                return;
            case 2:
                // Removing and inserting at the same index makes the adapter treat the row as a
                // new item rather than a changed one, then the list scrolls smoothly to the last
                // item.
                this.adapter.notifyItemRemoved(this.position);
                this.adapter.notifyItemInserted(this.position);
                this.adapter.scrollController.scrollToBottomSmooth();
                return;
            case 3:
                this.adapter.notifyItemChanged(this.position);
                this.adapter.scrollController.scrollToBottomSmooth();
                return;
            case 4:
                this.adapter.notifyItemChanged(this.position);
                return;
            case 5:
                this.adapter.scrollController.scrollToBottom();
                return;
            // Unknown modes fall back to a plain item change.
            default:
                this.adapter.notifyItemChanged(this.position);
                return;
        }
    }
}
