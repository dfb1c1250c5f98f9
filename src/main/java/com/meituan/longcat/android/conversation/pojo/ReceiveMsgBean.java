/*
 * Mutable holder for a received message, filled through setters. It carries ids, role, feature
 * flags, the model, a completion time, a messageStart flag and a list of ReceiveMsgEventBean
 * entries. Only toString is overridden, so equality stays identity-based. The events list is
 * stored and returned as the same reference, with no copying and no null handling.
 */
package com.meituan.longcat.android.conversation.pojo;

import java.util.List;

public class ReceiveMsgBean {

    private int messageId;
    private int parentId;
    private String conversationId;
    private String role;
    private boolean reasonEnabled;
    private boolean searchEnabled;
    /**
     * This stays null until setEvents is called, and getEvents returns this same list, so callers
     * must check it for null before iterating.
     */
    private List<ReceiveMsgEventBean> events;
    private String model;
    private long completeAt;
    private boolean sensitive;
    /**
     * A flag that only this bean has among the message holders; it stays false until set.
     */
    private boolean messageStart;
    /**
     * Stored and exposed through accessors but left out of toString.
     */
    private String answerSync;

    public String getAnswerSync() {
        return answerSync;
    }

    public long getCompleteAt() {
        return completeAt;
    }

    public String getConversationId() {
        return conversationId;
    }

    public List<ReceiveMsgEventBean> getEvents() {
        return events;
    }

    public int getMessageId() {
        return messageId;
    }

    public String getModel() {
        return model;
    }

    public int getParentId() {
        return parentId;
    }

    public String getRole() {
        return role;
    }

    public boolean isMessageStart() {
        return messageStart;
    }

    public boolean isReasonEnabled() {
        return reasonEnabled;
    }

    public boolean isSearchEnabled() {
        return searchEnabled;
    }

    public boolean isSensitive() {
        return sensitive;
    }

    public void setAnswerSync(String answerSync) {
        this.answerSync = answerSync;
    }

    public void setCompleteAt(long completeAt) {
        this.completeAt = completeAt;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setEvents(List<ReceiveMsgEventBean> events) {
        this.events = events;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public void setMessageStart(boolean messageStart) {
        this.messageStart = messageStart;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setReasonEnabled(boolean reasonEnabled) {
        this.reasonEnabled = reasonEnabled;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSearchEnabled(boolean searchEnabled) {
        this.searchEnabled = searchEnabled;
    }

    public void setSensitive(boolean sensitive) {
        this.sensitive = sensitive;
    }

    @Override
    public String toString() {
        // The output starts with the literal prefix Test{ rather than the class name. The events
        // list is printed through the list's own toString, which calls each element's
        // ReceiveMsgEventBean.toString.
        return "Test{" +
                "messageId=" + messageId +
                ", conversationId='" + conversationId + '\'' +
                ", parentId=" + parentId +
                ", role='" + role + '\'' +
                ", reasonEnabled=" + reasonEnabled +
                ", searchEnabled=" + searchEnabled +
                ", events=" + events +
                ", model='" + model + '\'' +
                ", completeAt=" + completeAt +
                ", sensitive=" + sensitive +
                ", messageStart=" + messageStart +
                '}';
    }
}
