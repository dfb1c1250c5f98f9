/*
 * Turns a stream of speaking-status events into subtitle rows for a RecyclerView, tracking one
 * active event id and a three-value conversation state. Events enter through handleOrQueue:
 * answers that arrive while a question is in progress are buffered, and everything else goes to
 * handleConversation. handleConversation starts a row, updates the active row on the UI thread, or
 * ends the turn. Ending a question schedules a task 500 ms later that resets the state to IDLE and
 * replays the buffered answers in arrival order.
 */
package com.meituan.longcat.android.call.subtitle;

import android.content.Context;
import android.util.Log;

import androidx.camera.core.processing.ProcessingDispatchTask;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.meituan.ai.multiinteraction.sdk.api.model.MemberStatus;
import com.meituan.ai.multiinteraction.sdk.api.model.MemberStatusInfo;
import com.meituan.ai.multiinteraction.sdk.util.UIHandlerUtils;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.base.util.TextUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;

public class SubtitleManager {
    public final RecyclerView recyclerView;
    public final ArrayList<SubtitleItem> subtitles = new ArrayList<>();
    public final SubtitleAdapter adapter;
    /**
     * Set on the first event of a new turn; reset to IDLE when an answer ends, or 500 ms after a
     * question ends.
     */
    public ConversationState state = ConversationState.IDLE;
    public String activeId = null;
    public SubtitleTaskRunnable clearTask;
    /**
     * Holds at most 5 buffered answer tasks, which the delayed question-end task replays and
     * empties.
     */
    public final ArrayDeque<Runnable> pendingQueue = new ArrayDeque<>();

    public SubtitleManager(Context context, RecyclerView rv) {
        this.recyclerView = rv;
        adapter = new SubtitleAdapter(subtitles);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
        // Change animations are off so the frequent notifyItemChanged calls for streaming text
        // redraw the row in place instead of cross-fading.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    public enum ConversationState {
        IDLE,
        PROCESSING_QUESTION,
        PROCESSING_ANSWER
    }

    public final void handleOrQueue(SubtitleItem.SubtitleType type, MemberStatusInfo status) {
        // Answers arriving while a question is still being processed are buffered (oldest dropped beyond 5)
        if (type == SubtitleItem.SubtitleType.ANSWER && state == ConversationState.PROCESSING_QUESTION) {
            // At capacity the oldest entry is dropped before the new one is added, e.g. six
            // answers during one question keep the last five.
            if (pendingQueue.size() >= 5) {
                pendingQueue.poll();
            }
            Runnable r = new ProcessingDispatchTask(this, type, status, 10);
            pendingQueue.offer(r);
        } else {
            handleConversation(type, status);
        }
    }

    public final void handleConversation(SubtitleItem.SubtitleType type, MemberStatusInfo status) {
        MemberStatus memberStatus = status.getStatus();
        if (memberStatus == null) return;
        String text = status.getText();
        Log.d("SubtitleManager", "handleConversation: type " + type + " text: " + text + " id: " + status.getId()+ "  status:" + memberStatus);

        final ConversationState targetState = (type == SubtitleItem.SubtitleType.QUESTION)
                ? ConversationState.PROCESSING_QUESTION
                : ConversationState.PROCESSING_ANSWER;

        switch (memberStatus) {
            case start_speak:
            case speaking:
                if (text == null || TextUtils.d(text)) break;
                // A new row starts only when both the state and the id differ from the current
                // turn. For example, from IDLE a question with id q1 sets PROCESSING_QUESTION and
                // activeId q1 and adds a row, and a later speaking event for q1 goes to the update
                // branch. status.getId() must be non-null on this path.
                if (state != targetState && !status.getId().equals(activeId)) {
                    state = targetState;
                    activeId = status.getId();
                    addSubtitle(new SubtitleItem(text, type, status.getId()));
                } else {
                    // Events that match neither test, such as another id of the type already in
                    // progress, are dropped.
                    if (status.getId() != null && status.getId().equals(activeId)) {
                        String id = status.getId();
                        // 在任意线程安全地更新 UI
                        UIHandlerUtils.INSTANCE.runOnUiThread(
                            new SubtitleUpdateRunnable(this, text, type, id, 0)
                        );
                    }
                }
                break;
            case end_speak:
                if (status.getId() != null && status.getId().equals(activeId)) {
                    if (text != null && !text.isEmpty()) {
                        String id = status.getId();
                        UIHandlerUtils.INSTANCE.runOnUiThread(
                            new SubtitleUpdateRunnable(this, text, type, id, 0)
                        );
                    }
                    // The state stays PROCESSING_QUESTION during the 500 ms delay, so answers that
                    // arrive then are still buffered.
                    if (type == SubtitleItem.SubtitleType.QUESTION) {
                        this.clearTask = new SubtitleTaskRunnable(this, 0);
                        UIHandlerUtils.INSTANCE.runOnUiThreadDelayed(this.clearTask, 500L);
                    } else {
                        state = ConversationState.IDLE;
                    }
                } else if (!CollectionUtils.e(subtitles)) {
                    SubtitleItem lastSubtitleItem = subtitles.get(subtitles.size() - 1);
                    // An end event for a non-active id is ignored when its id is null or matches
                    // the newest row. Otherwise it rewrites the first row with the same id and
                    // type and refreshes the whole list.
                    if (status.getId() == null || status.getId().equals(lastSubtitleItem.id)) {
                        return;
                    }
                    String targetId = status.getId();
                    if (!CollectionUtils.e(subtitles)) {
                        for (SubtitleItem subtitleItem : subtitles) {
                            if (subtitleItem.id.equals(targetId) && type == subtitleItem.type) {
                                subtitleItem.text = text;
                                adapter.notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                }
                break;
            case porsche_speak:
                // With activeId cleared, later speaking events for this id no longer update its
                // row.
                activeId = null;
                String id = status.getId();
                UIHandlerUtils.INSTANCE.runOnUiThread(
                    new SubtitleUpdateRunnable(this, text, type, id, 1)
                );
                break;
        }
    }

    public final void addSubtitle(SubtitleItem subtitleItem) {
        UIHandlerUtils.INSTANCE.runOnUiThread(new androidx.camera.core.impl.utils.a_2(this, subtitleItem, 23));
    }
}
