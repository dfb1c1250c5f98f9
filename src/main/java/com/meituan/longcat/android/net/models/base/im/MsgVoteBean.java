/*
 * Groups a conversation id, a numeric message id and an integer vote in one mutable object with a
 * getter and setter for each. Until the setters run, messageId and vote are 0 and conversationId
 * is null.
 */
package com.meituan.longcat.android.net.models.base.im;

public class MsgVoteBean {

    private String conversationId;
    private long messageId;
    private int vote;

    public String getConversationId() {
        return conversationId;
    }

    public long getMessageId() {
        return messageId;
    }

    public int getVote() {
        return vote;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setVote(int vote) {
        this.vote = vote;
    }
}
