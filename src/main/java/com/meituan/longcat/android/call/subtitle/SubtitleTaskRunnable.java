/*
 * Small posted task for SubtitleManager: mode 0 ends the question window, and the other modes
 * scroll the list to its last row.
 */
package com.meituan.longcat.android.call.subtitle;

public final class SubtitleTaskRunnable implements Runnable {
    public final int mode;
    public final SubtitleManager manager;

    public SubtitleTaskRunnable(SubtitleManager subtitleManager, int mode) {
        this.mode = mode;
        this.manager = subtitleManager;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                SubtitleManager subtitleManager = this.manager;
                // IDLE is set before the replay, so any handleOrQueue call made while the replay
                // runs is not put back into the queue.
                subtitleManager.state = SubtitleManager.ConversationState.IDLE;
                if (subtitleManager.pendingQueue.isEmpty()) {
                    subtitleManager.clearTask = null;
                    return;
                } else {
                    // Replay answers that were buffered while the question was in progress
                    for (Runnable runnable : subtitleManager.pendingQueue) {
                        runnable.run();
                    }
                    // The queue is cleared only after every buffered task has run, in the order
                    // the tasks were offered.
                    subtitleManager.pendingQueue.clear();
                    return;
                }
            case 1:
                this.manager.recyclerView.scrollToPosition(this.manager.subtitles.size() - 1);
                return;
            default:
                this.manager.recyclerView.scrollToPosition(this.manager.subtitles.size() - 1);
                return;
        }
    }
}
