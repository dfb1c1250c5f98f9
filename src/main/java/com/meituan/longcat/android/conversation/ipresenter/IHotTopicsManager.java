/*
 * Declares hot-topic operations for a conversation. Topics can be fetched for a message id with an
 * optional callback, or requested for a message at a list position. A dismissed flag per
 * conversation id can be read and set.
 */
package com.meituan.longcat.android.conversation.ipresenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.longcat.android.conversation.ConversationPresenter;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;

public interface IHotTopicsManager {
    void hotTopics(String conversationId, long messageId, @Nullable ConversationPresenter.HotTopicsCallback hotTopicsCallback);
    boolean isHotTopicsDismissedForConversation(String conversationId);
    void requestHotTopicsForMsg(@NonNull UITextMessage message, int position);
    void setHotTopicsDismissedForConversation(String conversationId, boolean dismissed);
}
