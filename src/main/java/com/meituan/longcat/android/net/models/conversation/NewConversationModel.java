/*
 * Holds a conversation's metadata: agent, id, model, title, title type, current message id and
 * creation and update times. Each private field has a getter and setter that store the value
 * unchanged, so fields that are never set stay null or 0.
 */
package com.meituan.longcat.android.net.models.conversation;

public class NewConversationModel {

    private String agent;
    private String conversationId;
    /**
     * createAt and updateAt are longs stored as given; this class converts no units and does not
     * check their order.
     */
    private long createAt;
    /**
     * An int, unlike the long message ids used in several of the other models here.
     */
    private int currentMessageId;
    private String model;
    private String title;
    private long updateAt;

    private String titleType;

    public String getTitleType() {
        return titleType;
    }

    public void setTitleType(String titleType) {
        this.titleType = titleType;
    }

    public String getAgent() {
        return agent;
    }

    public String getConversationId() {
        return conversationId;
    }

    public long getCreateAt() {
        return createAt;
    }

    public int getCurrentMessageId() {
        return currentMessageId;
    }

    public String getModel() {
        return model;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setCurrentMessageId(int currentMessageId) {
        this.currentMessageId = currentMessageId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }
}
