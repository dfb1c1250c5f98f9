/*
 * Declares calls for loading history by conversation id, paging it by cursor with a refresh flag,
 * and pulling session titles incrementally.
 */
package com.meituan.longcat.android.conversation.ipresenter;

public interface IHistoryManager {
    void pullHistory(String conversationId);
    void pullHistoryPageable(long cursor, boolean refresh);
    void pullIncrementalSessionTitle();
}
