/*
 * Bundles one feedback entry: type, two message ids, uid, conversation id, label, model version
 * and reason. Each private field has a getter and setter with no validation, so values that are
 * never set stay 0 or null.
 */
package com.meituan.longcat.android.net.models.conversation;

public class FeedbackModel {

    /**
     * A raw int; no constants here define what its values are.
     */
    private int feedbackType;
    private long msgId;
    private long uid;
    private String conversationId;
    private String label;
    private String modelVersion;
    private String reason;
    /**
     * An int kept apart from the long msgId. Setting one does not change the other, so callers
     * fill both.
     */
    private int messageId;

    public String getConversationId() {
        return conversationId;
    }

    public int getFeedbackType() {
        return feedbackType;
    }

    public String getLabel() {
        return label;
    }

    public int getMessageId() {
        return messageId;
    }

    public String getModelVersion() {
        return modelVersion;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getReason() {
        return reason;
    }

    public long getUid() {
        return uid;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setFeedbackType(int feedbackType) {
        this.feedbackType = feedbackType;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public void setModelVersion(String modelVersion) {
        this.modelVersion = modelVersion;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
