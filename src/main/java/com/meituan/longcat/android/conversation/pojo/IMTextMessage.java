/*
 * Mutable holder for a whole message, set field by field after the no-argument constructor. It
 * holds ids, role, text content, a list of UITextMessageEvent entries, the model, a completion
 * time and answer status fields. Unlike IMChunkBean, it carries the text and many events rather
 * than one. It keeps Object's identity-based equals and hashCode, so two instances with identical
 * fields are still unequal.
 */
package com.meituan.longcat.android.conversation.pojo;

import java.util.List;

public class IMTextMessage {

    private int messageId;
    private int parentId;
    private String conversationId;
    private String role;
    private boolean reasonEnabled;
    private boolean searchEnabled;
    private String content;
    /**
     * Its accessors are named getUITextMessageEvent and setUITextMessageEvent rather than after
     * the field, and it stays null until set.
     */
    private List<UITextMessageEvent> events; // may have multiple messages
    private String model;
    /**
     * A long with no unit fixed in this class; it stays 0 until setCompleteAt is called.
     */
    private long completeAt;
    private boolean sensitive;
    private String answerSync;
    /**
     * A plain String, as in IMChunkBean; no check ties it to the DeepResearchStateEnum names.
     */
    private String deepResearchState; // 深度研究状态
    private boolean possibleBetterAnswer;
    private int answerIndex;

    public int getAnswerIndex() {
        return answerIndex;
    }

    public void setAnswerIndex(int answerIndex) {
        this.answerIndex = answerIndex;
    }

    public boolean isPossibleBetterAnswer() {
        return possibleBetterAnswer;
    }

    public void setPossibleBetterAnswer(boolean possibleBetterAnswer) {
        this.possibleBetterAnswer = possibleBetterAnswer;
    }

    public void setDeepResearchState(String deepResearchState) {
        this.deepResearchState = deepResearchState;
    }

    public String getDeepResearchState() {
        return deepResearchState;
    }

    public IMTextMessage() {
    }

    public String getAnswerSync() {
        return answerSync;
    }

    public long getCompleteAt() {
        return completeAt;
    }

    public String getContent() {
        return content;
    }

    public String getConversationId() {
        return conversationId;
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

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this message; the
     * result may be null.
     */
    public List<UITextMessageEvent> getUITextMessageEvent() {
        return events;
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

    public void setContent(String content) {
        this.content = content;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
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

    public void setUITextMessageEvent(List<UITextMessageEvent> events) {
        // Keeps the caller's list reference rather than a copy, so both sides see later edits to
        // the list.
        this.events = events;
    }
}
