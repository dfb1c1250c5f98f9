/*
 * Mutable holder for one chunk's metadata, filled through setters after the no-argument
 * constructor. It carries ids, feature flags, the model, an answer index, a single
 * UITextMessageEvent and several answer status fields. Identity rests only on the nested event's
 * eventId. So setEvent must be called with a non-null event before the bean is compared or placed
 * in a hash-based collection.
 */
package com.meituan.longcat.android.conversation.pojo;

import java.util.Objects;

public class IMChunkBean {

    private String answerSync;
    private int parentId;
    private String conversationId;
    private int messageId;
    private boolean reasonEnabled;
    private boolean searchEnabled;
    private boolean sensitive;
    private boolean lastOne;
    private String model;

    private int answerIndex;

    /**
     * This is the only field that equals and hashCode read; if it is left null, both methods throw
     * NullPointerException when they call getEventId.
     */
    private UITextMessageEvent event;
    /**
     * Held as a free String rather than a DeepResearchStateEnum; nothing in this class converts or
     * checks its value.
     */
    private String deepResearchState; // 深度研究状态
    private boolean possibleBetterAnswer;
    private boolean betterAnswer;

    private int thinkingMode;
    private int collectLocation;


    /**
     * The explicit initial value 0 matches the int default, so a bean never given a level reports
     * 0.
     */
    private int criticLevel = 0;

    public IMChunkBean() {
    }

    // equal only when both events carry the same non-null eventId
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also rejects null, so equals(null) returns false before any field is read.
        if (!(o instanceof IMChunkBean)) return false;
        IMChunkBean that = (IMChunkBean) o;
        // The trailing null check keeps two distinct beans whose events both lack an eventId from
        // counting as equal: ids null and null make Objects.equals true, but the result is still
        // false.
        return Objects.equals(this.event.getEventId(), that.event.getEventId()) && (this.event.getEventId() != null);
    }

    @Override
    public int hashCode() {
        // This agrees with equals: equal beans share a non-null eventId and therefore its hash,
        // while every bean with a null eventId hashes to 0 yet stays unequal to the others.
        return this.event.getEventId() != null ? this.event.getEventId().hashCode() : 0;
    }

    @Override
    public String toString() {
        // Prints only a subset of fields; answerSync, answerIndex, deepResearchState,
        // possibleBetterAnswer, betterAnswer, thinkingMode, collectLocation and criticLevel do not
        // appear.
        return "IMChunkBean{" +
                "messageId=" + messageId +
                ", conversationId='" + conversationId + '\'' +
                ", parentId=" + parentId +
                ", reasonEnabled=" + reasonEnabled +
                ", searchEnabled=" + searchEnabled +
                ", event=" + event +
                ", sensitive=" + sensitive +
                ", lastOne=" + lastOne +
                ", model='" + model + '\'' +
                '}';
    }

    public String getAnswerSync() {
        return answerSync;
    }

    public String getConversationId() {
        return conversationId;
    }

    public UITextMessageEvent getEvent() {
        return event;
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

    public boolean isLastOne() {
        return lastOne;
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

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    /**
     * Replacing the event changes the bean's hash, so set it before the bean goes into a HashSet
     * or becomes a HashMap key.
     */
    public void setEvent(UITextMessageEvent event) {
        this.event = event;
    }

    public void setLastOne(boolean lastOne) {
        this.lastOne = lastOne;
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

    public void setSearchEnabled(boolean searchEnabled) {
        this.searchEnabled = searchEnabled;
    }

    public void setSensitive(boolean sensitive) {
        this.sensitive = sensitive;
    }



    public String getDeepResearchState() { return deepResearchState; }
    public boolean isPossibleBetterAnswer() { return possibleBetterAnswer; }
    public boolean isBetterAnswer() { return betterAnswer; }

    public int getAnswerIndex() {
        return answerIndex;
    }

    public void setAnswerIndex(int answerIndex) {
        this.answerIndex = answerIndex;
    }

    public void setDeepResearchState(String deepResearchState) { this.deepResearchState = deepResearchState; }
    public void setPossibleBetterAnswer(boolean possibleBetterAnswer) { this.possibleBetterAnswer = possibleBetterAnswer; }
    public void setBetterAnswer(boolean betterAnswer) { this.betterAnswer = betterAnswer; }


    public int getThinkingMode() {
        return thinkingMode;
    }

    public void setThinkingMode(int thinkingMode) {
        this.thinkingMode = thinkingMode;
    }

    public int getCollectLocation() {
        return collectLocation;
    }

    public void setCollectLocation(int collectLocation) {
        this.collectLocation = collectLocation;
    }

    public int getCriticLevel() {
        return criticLevel;
    }

    public void setCriticLevel(int criticLevel) {
        this.criticLevel = criticLevel;
    }
}
