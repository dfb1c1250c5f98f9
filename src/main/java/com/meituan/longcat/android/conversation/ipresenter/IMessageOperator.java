/*
 * Declares chat-list message operations, several of them keyed by list position. They cover a
 * better answer, feedback, regeneration with an int type, sharing by message type and refreshing
 * one position. They also expose the list size and the last message id.
 */
package com.meituan.longcat.android.conversation.ipresenter;

import com.meituan.longcat.android.conversation.pojo.MsgFeedbackEnum;
import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;

public interface IMessageOperator {
    void betterAnswer(UITextMessage message);
    void feedback(UITextMessage message, int position, MsgFeedbackEnum feedback);
    int getChatListSize();
    long getLastMsgId();
    void notifyData(int position);
    void regenerateChat(UITextMessage message, int position, int type);
    void shareMsg(int position, UIMessageTypeEnum messageType);
}
