/*
 * Collects the values for one request: user uid, sid, answer index, conversation id, two message
 * ids, a parent id and two int flags. Each field has a getter and setter and no checks, so unset
 * numbers stay 0 and unset strings stay null.
 */
package com.meituan.longcat.android.net.models.conversation;

public class BetterAnswerReqBean {

    private long uid;
    private String sid;

    private int answerIndex;
    private String conversationId;
    /**
     * messageId is an int and msgId is a long. They are set separately, and nothing here keeps
     * them in step.
     */
    private int messageId;
    private long msgId;
    private int parentId;
    /**
     * searchEnabled and thinkingMode are ints rather than booleans, and this class puts no limit
     * on their values.
     */
    private int searchEnabled;
    private int thinkingMode;

    public int getAnswerIndex() {
        return answerIndex;
    }

    public String getConversationId() {
        return conversationId;
    }

    public int getMessageId() {
        return messageId;
    }

    public long getMsgId() {
        return msgId;
    }

    public int getParentId() {
        return parentId;
    }

    public int getSearchEnabled() {
        return searchEnabled;
    }

    public String getSid() {
        return sid;
    }

    public int getThinkingMode() {
        return thinkingMode;
    }

    public long getUid() {
        return uid;
    }

    public void setAnswerIndex(int answerIndex) {
        this.answerIndex = answerIndex;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setSearchEnabled(int searchEnabled) {
        this.searchEnabled = searchEnabled;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setThinkingMode(int thinkingMode) {
        this.thinkingMode = thinkingMode;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
