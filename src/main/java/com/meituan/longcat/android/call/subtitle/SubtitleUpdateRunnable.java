/*
 * UI-thread task that writes streamed text into the newest subtitle row. An empty list gets a new
 * row; otherwise the last row's text is replaced if its type matches. The two modes differ only in
 * the mode passed to the follow-up scroll task, and both scroll only when the list was already at
 * the bottom.
 */
package com.meituan.longcat.android.call.subtitle;

public final class SubtitleUpdateRunnable implements Runnable {
    public final int mode;
    public final String text;
    public final String id;
    public final SubtitleItem.SubtitleType type;
    public final SubtitleManager manager;

    public SubtitleUpdateRunnable(SubtitleManager subtitleManager, String text, SubtitleItem.SubtitleType type, String id, int mode) {
        this.mode = mode;
        this.manager = subtitleManager;
        this.text = text;
        this.type = type;
        this.id = id;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                SubtitleManager subtitleManager = this.manager;
                String text = this.text;
                SubtitleItem.SubtitleType type = this.type;
                String id = this.id;
                // The id is used only when a row has to be created; updates match on type alone,
                // never on id.
                if (subtitleManager.subtitles.isEmpty()) {
                    subtitleManager.addSubtitle(new SubtitleItem(text, type, id));
                    return;
                }
                // Only keep following the list if it was already scrolled to the bottom
                boolean atBottom = !subtitleManager.recyclerView.canScrollVertically(1);
                // atBottom is read before the text changes, so a row that grows past the screen
                // still counts as at the bottom.
                int lastIndex = subtitleManager.subtitles.size() - 1;
                SubtitleItem item = subtitleManager.subtitles.get(lastIndex);
                // A type mismatch, e.g. answer text arriving while the last row is a question,
                // changes nothing, though the scroll below may still run.
                if (item.type == type) {
                    item.text = text;
                    subtitleManager.adapter.notifyItemChanged(lastIndex);
                }
                if (atBottom) {
                    // The scroll is posted so it runs after the list has laid out the changed row.
                    subtitleManager.recyclerView.post(new SubtitleTaskRunnable(subtitleManager, 1));
                    return;
                }
                return;
            }
            default: {
                SubtitleManager subtitleManager = this.manager;
                String text = this.text;
                SubtitleItem.SubtitleType type = this.type;
                String id = this.id;
                if (subtitleManager.subtitles.isEmpty()) {
                    subtitleManager.addSubtitle(new SubtitleItem(text, type, id));
                    return;
                }
                boolean atBottom = !subtitleManager.recyclerView.canScrollVertically(1);
                int lastIndex = subtitleManager.subtitles.size() - 1;
                SubtitleItem item = subtitleManager.subtitles.get(lastIndex);
                if (item.type == type) {
                    item.text = text;
                    subtitleManager.adapter.notifyItemChanged(lastIndex);
                }
                if (atBottom) {
                    subtitleManager.recyclerView.post(new SubtitleTaskRunnable(subtitleManager, 2));
                    return;
                }
                return;
            }
        }
    }
}
