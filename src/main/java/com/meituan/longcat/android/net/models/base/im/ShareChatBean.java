/*
 * Takes a conversation id and a list of message ids in its only constructor. Both can be replaced
 * later through the setters.
 */
package com.meituan.longcat.android.net.models.base.im;

import java.util.ArrayList;

public class ShareChatBean {

    private String conversationId;
    private ArrayList<Long> messageIds;

    public ShareChatBean(String conversationId, ArrayList<Long> messageIds) {
        this.conversationId = conversationId;
        // Keeps the caller's list itself, not a copy, so later changes to that list show through
        // getMessageIds.
        this.messageIds = messageIds;
    }

    public String getConversationId() {
        return conversationId;
    }

    public ArrayList<Long> getMessageIds() {
        return messageIds;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setMessageIds(ArrayList<Long> messageIds) {
        this.messageIds = messageIds;
    }
}
